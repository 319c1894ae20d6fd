/*
 * Binds the fragment_player_stream_360_dvr layout, whose root is an ErrorLayout, to a message text
 * view and a custom player view. Both inflate overloads end in bind, which resolves each child by
 * ID in a fixed order and throws with the name of the first missing ID instead of returning a
 * partial binding.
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
import ru.syvovio.client.features.videoplayer.widget.exo.CustomStyledPlayerView;
import ru.syvovio.client.player.errors.ErrorLayout;

public final class FragmentPlayerStream360DvrBinding implements ViewBinding {
  @NonNull
  private final ErrorLayout rootView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final CustomStyledPlayerView videoView;

  private FragmentPlayerStream360DvrBinding(@NonNull ErrorLayout rootView,
      @NonNull TextView textMessage, @NonNull CustomStyledPlayerView videoView) {
    this.rootView = rootView;
    this.textMessage = textMessage;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ErrorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerStream360DvrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerStream360DvrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root; the parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_player_stream_360_dvr, parent, false);
    if (attachToParent) {
      // Attached only on request; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerStream360DvrBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that a break leaves the failing ID behind for the
    // message.
    missingId: {
      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.video_view;
      CustomStyledPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be an ErrorLayout or the cast
      // throws ClassCastException.
      return new FragmentPlayerStream360DvrBinding((ErrorLayout) rootView, textMessage, videoView);
    }
    // Example: a layout lacking text_message breaks on the first check, so the message names
    // text_message and video_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
