/*
 * Binds the item_gallery_gallery_video layout to the same three typed fields as the gallery photo
 * item: an AsyncImageView, a TextView and a TitleWithIconTextView under a RelativeLayout root. The
 * inflate overloads build the view tree and pass its root to bind. bind checks the ids one by one
 * and throws a NullPointerException for the first one missing. A binding is only constructed when
 * all three views are found.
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
import ru.syvovio.client.ui.view.TitleWithIconTextView;

public final class ItemGalleryGalleryVideoBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TitleWithIconTextView textTitle;

  private ItemGalleryGalleryVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TextView textCount,
      @NonNull TitleWithIconTextView textTitle) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textCount = textCount;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryGalleryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryGalleryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout root as the return value. The parent,
    // when present, only provides layout params.
    View root = inflater.inflate(R.layout.item_gallery_gallery_video, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; the root is added to the given parent, which must
      // not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryGalleryVideoBinding bind(@NonNull View rootView) {
    // Tracks the id currently being resolved, so the exception below reports the lookup that
    // failed.
    int id;
    missingId: {
      id = R.id.image_item;
      // Lookup order decides the reported id. If image_item and text_title were both missing, only
      // image_item would be named.
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_title;
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ItemGalleryGalleryVideoBinding((RelativeLayout) rootView, imageItem, textCount,
          textTitle);
    }
    // Reached only after break missingId; the id is turned into its package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
