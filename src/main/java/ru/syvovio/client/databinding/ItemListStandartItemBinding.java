/*
 * Wraps the item_list_standart_item layout, whose root is an ItemContainer holding a video-marker
 * image, a main image and two text views. inflate builds the tree, attaches it to a parent only
 * when asked, and delegates to bind. bind resolves the four children in a fixed order and stores
 * them with the root in final fields for callers to fill. If any child is missing, bind throws
 * before an instance exists, so a returned binding never has a null view.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListStandartItemBinding implements ViewBinding {
  /**
   * The same object getRoot returns, typed as ItemContainer to match the cast done in bind.
   */
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final ImageView imageIsVideo;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TypefaceTextView textCc;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListStandartItemBinding(@NonNull ItemContainer rootView,
      @NonNull ImageView imageIsVideo, @NonNull AsyncImageView imageItem,
      @NonNull TypefaceTextView textCc, @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.imageIsVideo = imageIsVideo;
    this.imageItem = imageItem;
    this.textCc = textCc;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListStandartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false flag, so the root has no parent
    // layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListStandartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by addView below, so a true flag
    // with a null parent is not allowed.
    View root = inflater.inflate(R.layout.item_list_standart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListStandartItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // image_is_video is checked first. If it and image_item exist but text_cc does not, the
      // block exits with id equal to R.id.text_cc, and the message names text_cc.
      id = R.id.image_is_video;
      ImageView imageIsVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageIsVideo == null) {
        break missingId;
      }

      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_cc;
      TypefaceTextView textCc = ViewBindings.findChildViewById(rootView, id);
      if (textCc == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be an ItemContainer or the cast
      // throws ClassCastException.
      return new ItemListStandartItemBinding((ItemContainer) rootView, imageIsVideo, imageItem,
          textCc, textTitle);
    }
    // Turns the failing int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
