/*
 * Binds the item_gallery_video layout: a RelativeLayout root with an AsyncImageView and a
 * TextView. The inflate overloads inflate the layout and hand the root to bind, which resolves
 * image_item and then text_is_video. A binding is returned only when both are found. Otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

public final class ItemGalleryVideoBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TextView textIsVideo;

  private ItemGalleryVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TextView textIsVideo) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textIsVideo = textIsVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root, not the parent; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_gallery_video, parent, false);
    if (attachToParent) {
      // Taken only when attachToParent is true, which then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryVideoBinding bind(@NonNull View rootView) {
    // Always equals the id of the latest lookup, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.image_item;
      // Resolution stops at the first miss; a layout lacking image_item reports image_item even if
      // text_is_video is also absent.
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_is_video;
      TextView textIsVideo = ViewBindings.findChildViewById(rootView, id);
      if (textIsVideo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemGalleryVideoBinding((RelativeLayout) rootView, imageItem, textIsVideo);
    }
    // Reachable only by break; the message carries the id's package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
