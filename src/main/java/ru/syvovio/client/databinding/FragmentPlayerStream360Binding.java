/*
 * Binds the fragment_player_stream_360 layout, whose root is the project's ErrorLayout, to a
 * message text view and a custom player view. inflate builds the tree and bind looks up both
 * children by ID, throwing on the first one that is missing, before the private constructor stores
 * them.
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

public final class FragmentPlayerStream360Binding implements ViewBinding {
  @NonNull
  private final ErrorLayout rootView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final CustomStyledPlayerView videoView;

  private FragmentPlayerStream360Binding(@NonNull ErrorLayout rootView,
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
  public static FragmentPlayerStream360Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerStream360Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the inflated ErrorLayout, not the parent.
    View root = inflater.inflate(R.layout.fragment_player_stream_360, parent, false);
    if (attachToParent) {
      // Manual attach; requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerStream360Binding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label is the only route to the throw; id keeps the last ID tried.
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

      // The cast assumes the layout root is an ErrorLayout and throws ClassCastException if it is
      // not.
      return new FragmentPlayerStream360Binding((ErrorLayout) rootView, textMessage, videoView);
    }
    // Example: if text_message is found but video_view is not, id equals R.id.video_view, and its
    // full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
