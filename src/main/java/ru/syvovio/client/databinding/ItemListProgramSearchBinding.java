/*
 * Wraps the item_list_program_search layout so callers reach its views through typed fields
 * instead of repeated lookups. inflate builds the view tree from the layout, optionally adds it to
 * a parent, then passes the root to bind. bind looks up the image and three text children by id
 * and stores them with the root in final fields. Callers either inflate a new tree or bind a root
 * they already hold, then fill the views through the fields. bind throws on the first absent
 * child, so any instance it returns holds four non-null children.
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
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListProgramSearchBinding implements ViewBinding {
  /**
   * Kept typed as ItemContainer because bind casts the root to that type; getRoot hands back this
   * same object.
   */
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TypefaceTextView textAnnotation;

  @NonNull
  public final TypefaceTextView textTitle;

  @NonNull
  public final TypefaceTextView textTs;

  private ItemListProgramSearchBinding(@NonNull ItemContainer rootView,
      @NonNull AsyncImageView imageItem, @NonNull TypefaceTextView textAnnotation,
      @NonNull TypefaceTextView textTitle, @NonNull TypefaceTextView textTs) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textAnnotation = textAnnotation;
    this.textTitle = textTitle;
    this.textTs = textTs;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListProgramSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to take layout params from, and the new root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListProgramSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching happens below
    // through addView. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_list_program_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListProgramSearchBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Children are checked in field order. If image_item is found but text_annotation is absent,
      // id still holds R.id.text_annotation at the break, so the message names that view.
      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_annotation;
      TypefaceTextView textAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (textAnnotation == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TypefaceTextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      // The cast needs the root to be an ItemContainer; a root of any other type fails here with
      // ClassCastException.
      return new ItemListProgramSearchBinding((ItemContainer) rootView, imageItem, textAnnotation,
          textTitle, textTs);
    }
    // getResourceName turns the int id into a package:type/entry name, which makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
