/*
 * Binds the item_list_pr_broadcast_face layout: a LinearLayout root holding an AsyncImageView and
 * two TextViews, text_post and text_title. Both inflate overloads inflate the layout and then call
 * bind. bind finds image_item, text_post and text_title in that order and throws with the name of
 * the first missing view. Only a fully resolved set of views reaches the constructor.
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

public final class ItemListPrBroadcastFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TextView textPost;

  @NonNull
  public final TextView textTitle;

  private ItemListPrBroadcastFaceBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TextView textPost, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textPost = textPost;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPrBroadcastFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPrBroadcastFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params. When attachToParent is true it must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_list_pr_broadcast_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPrBroadcastFaceBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_item;
      // The result is cast to AsyncImageView on assignment, so a view of another type with this id
      // throws ClassCastException.
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_post;
      TextView textPost = ViewBindings.findChildViewById(rootView, id);
      if (textPost == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // All three views were found. The cast expects a LinearLayout root and throws
      // ClassCastException otherwise.
      return new ItemListPrBroadcastFaceBinding((LinearLayout) rootView, imageItem, textPost,
          textTitle);
    }
    // Example: with image_item found but text_post absent, id equals R.id.text_post, so the
    // message names text_post even if text_title is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
