/*
 * Gives typed access to the item_list_program_in_home_screen layout: an AsyncImageView and two
 * TypefaceTextViews under an ItemContainer root. The inflate overloads build the tree and pass its
 * root to bind. bind finds image_item, text_title and text_ts in that order. It returns them
 * wrapped with the root, or throws a NullPointerException naming the first id it could not find.
 * The private constructor means these static methods are the only way to get an instance.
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

public final class ItemListProgramInHomeScreenBinding implements ViewBinding {
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TypefaceTextView textTitle;

  @NonNull
  public final TypefaceTextView textTs;

  private ItemListProgramInHomeScreenBinding(@NonNull ItemContainer rootView,
      @NonNull AsyncImageView imageItem, @NonNull TypefaceTextView textTitle,
      @NonNull TypefaceTextView textTs) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textTitle = textTitle;
    this.textTs = textTs;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListProgramInHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListProgramInHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so parent contributes only layout parameters. If
    // attachToParent is true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.item_list_program_in_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListProgramInHomeScreenBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before every search, a break out of this block leaves it naming the first
    // absent view. For example, if image_item is found but text_title is missing, id is
    // R.id.text_title and text_ts is never looked up.
    missingId: {
      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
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

      // The layout root must be an ItemContainer; a different root type throws a
      // ClassCastException here, even after every child was found.
      return new ItemListProgramInHomeScreenBinding((ItemContainer) rootView, imageItem, textTitle,
          textTs);
    }
    // getResourceName maps the numeric id to its package:type/entry name, and that name is
    // appended to the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
