/*
 * Inflates or wraps stream_360_player_activity, a FrameLayout holding a ProgressBar and an
 * ExoPlayer PlayerView, and exposes both as final fields. The inflate overloads hand the root to
 * bind, which checks progress first and video_view second, so when both are absent the error names
 * progress.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import ru.syvovio.client.R;

public final class Stream360PlayerActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final PlayerView videoView;

  private Stream360PlayerActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.progress = progress;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Stream360PlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Stream360PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here. Attaching happens afterwards, so attachToParent
    // true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.stream_360_player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Stream360PlayerActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup so that, on a break, it still names the view that
      // could not be found.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new Stream360PlayerActivityBinding((FrameLayout) rootView, progress, videoView);
    }
    // getResourceName gives the full name in package:type/entry form, for example ending in
    // id/video_view when only the player view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
