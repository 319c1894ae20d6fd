/*
 * Binds the item_list_video_big layout, a LinearLayout root with an AsyncImageView and two
 * TextViews. inflate builds the views and passes their root to bind. bind finds image_item,
 * text_is_video and text_title in that order, and returns a binding only if all three exist. The
 * first absent id stops the lookups and is reported by resource name in a NullPointerException.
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
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

public final class ItemListVideoBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TextView textIsVideo;

  @NonNull
  public final TextView textTitle;

  private ItemListVideoBigBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TextView textIsVideo,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textIsVideo = textIsVideo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListVideoBigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListVideoBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; passing true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.item_list_video_big, parent, false);
    // When true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListVideoBigBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_item;
      // image_item is checked first, so a layout that lacks several ids reports this one before
      // the text views.
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_is_video;
      TextView textIsVideo = ViewBindings.findChildViewById(rootView, id);
      if (textIsVideo == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root class throws here rather
      // than at a lookup.
      return new ItemListVideoBigBinding((LinearLayout) rootView, imageItem, textIsVideo,
          textTitle);
    }
    // id is the last value assigned before the break, so the message names exactly the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
