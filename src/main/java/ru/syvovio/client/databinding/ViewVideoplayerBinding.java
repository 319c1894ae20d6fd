/*
 * Gives typed access to the progress bar and the RewindPlayer of the standard video player layout.
 * inflate adds the layout's views to the given parent and then passes that parent to bind, so the
 * parent becomes the binding's root. bind looks up each required child by ID in a fixed order and
 * fails on the first one that is absent.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.videoplayer.RewindPlayer;

public final class ViewVideoplayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RewindPlayer videoView;

  private ViewVideoplayerBinding(@NonNull View rootView, @NonNull ProgressBar progress,
      @NonNull RewindPlayer videoView) {
    this.rootView = rootView;
    this.progress = progress;
    this.videoView = videoView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the children end up inside parent
    // and bind must search parent.
    inflater.inflate(R.layout.view_videoplayer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVideoplayerBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.video_view;
      RewindPlayer videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewVideoplayerBinding(rootView, progress, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
