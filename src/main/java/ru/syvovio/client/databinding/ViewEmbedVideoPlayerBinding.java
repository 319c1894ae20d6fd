/*
 * Binds the embedded video player layout: fullscreen and play buttons, a preview image and a
 * fragment container. Its inflate requires a parent, inflates the layout straight into it and then
 * binds the parent itself, so the parent becomes the root. bind checks four children in order and
 * throws, naming the first absent one.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

public final class ViewEmbedVideoPlayerBinding implements ViewBinding {
  /**
   * A plain View, because the root is whatever parent was passed to inflate or whatever view was
   * given to bind; no cast is applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton buttonFullscreen;

  @NonNull
  public final ImageView buttonPlay;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final FragmentContainerView playerContainerView;

  private ViewEmbedVideoPlayerBinding(@NonNull View rootView,
      @NonNull ImageButton buttonFullscreen, @NonNull ImageView buttonPlay,
      @NonNull AsyncImageView imageItem, @NonNull FragmentContainerView playerContainerView) {
    this.rootView = rootView;
    this.buttonFullscreen = buttonFullscreen;
    this.buttonPlay = buttonPlay;
    this.imageItem = imageItem;
    this.playerContainerView = playerContainerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmbedVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, LayoutInflater adds the inflated content to
    // parent, so looking up children under parent finds them.
    inflater.inflate(R.layout.view_embed_video_player, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEmbedVideoPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    // Lookups run fullscreen, play, image, container. If image_item is the first absent one, id
    // holds it and player_container_view is never searched.
    missingId: {
      id = R.id.button_fullscreen;
      ImageButton buttonFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (buttonFullscreen == null) {
        break missingId;
      }

      id = R.id.button_play;
      ImageView buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.player_container_view;
      FragmentContainerView playerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerView == null) {
        break missingId;
      }

      // rootView is stored as given, so for bindings built by inflate, getRoot returns the parent
      // that was passed in.
      return new ViewEmbedVideoPlayerBinding(rootView, buttonFullscreen, buttonPlay, imageItem,
          playerContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
