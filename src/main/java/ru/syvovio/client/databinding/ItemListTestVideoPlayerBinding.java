/*
 * Wraps the item_list_test_video_player layout: a LinearLayout root with a title TextView and an
 * EmbedVideoPlayerView. inflate creates the tree, optionally adds it to a parent, then binds it.
 * bind finds both children by id and stores them in final fields. If a child is absent, bind
 * throws an exception naming it.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.features.videoplayer.embed.EmbedVideoPlayerView;

public final class ItemListTestVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final EmbedVideoPlayerView videoPlayerView;

  private ItemListTestVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textTitle, @NonNull EmbedVideoPlayerView videoPlayerView) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListTestVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListTestVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root is added to the parent at most once, by
    // addView below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_test_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTestVideoPlayerBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The title is checked before the player. If the title exists but videoPlayerView is
      // missing, id holds R.id.videoPlayerView when the block exits.
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayerView;
      EmbedVideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemListTestVideoPlayerBinding((LinearLayout) rootView, textTitle, videoPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
