/*
 * Gives typed access to the item_list_photo_gallery layout: a footer line, an async image, a count
 * text and a title text, all under an ItemContainer root. The inflate overloads build the tree
 * from that layout and pass its root to bind. bind resolves the four children in order and returns
 * them wrapped with the root. If any child is absent, it throws a NullPointerException naming the
 * first missing id. Instances can only be built through these static methods, because the
 * constructor is private.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.ui.view.TitleWithIconTextView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListPhotoGalleryBinding implements ViewBinding {
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final View footerLine;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TypefaceTextView textCount;

  @NonNull
  public final TitleWithIconTextView textTitle;

  private ItemListPhotoGalleryBinding(@NonNull ItemContainer rootView, @NonNull View footerLine,
      @NonNull AsyncImageView imageItem, @NonNull TypefaceTextView textCount,
      @NonNull TitleWithIconTextView textTitle) {
    this.rootView = rootView;
    this.footerLine = footerLine;
    this.imageItem = imageItem;
    this.textCount = textCount;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached applies the parent's layout parameters without adding the view. When
    // attachToParent is true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_list_photo_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPhotoGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order footer_line, image_item, text_count, text_title, and each one
    // records its id first. The first null result breaks out of the block with id still naming
    // that view, so later views are never looked up.
    missingId: {
      id = R.id.footer_line;
      View footerLine = ViewBindings.findChildViewById(rootView, id);
      if (footerLine == null) {
        break missingId;
      }

      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_count;
      TypefaceTextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_title;
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // This cast needs the layout root to be an ItemContainer; a different root type throws a
      // ClassCastException here.
      return new ItemListPhotoGalleryBinding((ItemContainer) rootView, footerLine, imageItem,
          textCount, textTitle);
    }
    // For example, if image_item is missing, footer_line has already been found and id equals
    // R.id.image_item. The thrown message appends that id's resource name to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
