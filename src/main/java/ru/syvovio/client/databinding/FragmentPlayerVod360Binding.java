/*
 * Binds the fragment_player_vod_360 layout, rooted in an ErrorLayout, to two text views and a
 * RewindPlayer. inflate produces the tree and bind looks up text_message, text_smoking_cenz and
 * video_view in that order, building the binding only when all three exist and otherwise throwing
 * with the first missing ID.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.features.videoplayer.widget.RewindPlayer;
import ru.syvovio.client.player.errors.ErrorLayout;

public final class FragmentPlayerVod360Binding implements ViewBinding {
  @NonNull
  private final ErrorLayout rootView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textSmokingCenz;

  /**
   * Declared as RewindPlayer, so the view with this ID must be of that class for the assignment in
   * bind to succeed.
   */
  @NonNull
  public final RewindPlayer videoView;

  private FragmentPlayerVod360Binding(@NonNull ErrorLayout rootView,
      @NonNull TextView textMessage, @NonNull TextView textSmokingCenz,
      @NonNull RewindPlayer videoView) {
    this.rootView = rootView;
    this.textMessage = textMessage;
    this.textSmokingCenz = textSmokingCenz;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ErrorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerVod360Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerVod360Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false ensures root is the inflated layout, not the parent.
    View root = inflater.inflate(R.layout.fragment_player_vod_360, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerVod360Binding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; breaking out leaves it naming the view that was absent.
    missingId: {
      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_smoking_cenz;
      TextView textSmokingCenz = ViewBindings.findChildViewById(rootView, id);
      if (textSmokingCenz == null) {
        break missingId;
      }

      id = R.id.video_view;
      RewindPlayer videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not an ErrorLayout.
      return new FragmentPlayerVod360Binding((ErrorLayout) rootView, textMessage, textSmokingCenz,
          videoView);
    }
    // Example: if text_message exists but text_smoking_cenz does not, the second check breaks, and
    // the message names text_smoking_cenz; video_view is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
