/*
 * Maps the blog list item layout, whose root is an ItemContainer, to typed fields: two plain
 * background views, an image and three text views. Inflation funnels into bind, which finds the
 * six children by id in declaration order and throws a NullPointerException with the first missing
 * id's resource name. Otherwise bind casts the root to ItemContainer and passes everything to the
 * private constructor.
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

public final class ItemListBlogBinding implements ViewBinding {
  @NonNull
  private final ItemContainer rootView;

  /**
   * Typed only as View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View bgHeader;

  @NonNull
  public final View bgSubheader;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TypefaceTextView textName;

  @NonNull
  public final TypefaceTextView textTags;

  @NonNull
  public final TypefaceTextView textTitle;

  /**
   * Private; bind is the only path that creates an instance, after all six lookups returned
   * non-null.
   */
  private ItemListBlogBinding(@NonNull ItemContainer rootView, @NonNull View bgHeader,
      @NonNull View bgSubheader, @NonNull AsyncImageView image, @NonNull TypefaceTextView textName,
      @NonNull TypefaceTextView textTags, @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.bgSubheader = bgSubheader;
    this.image = image;
    this.textName = textName;
    this.textTags = textTags;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout params, and the explicit addView below
    // attaches when asked; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_list_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBlogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg_header;
      View bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.bg_subheader;
      View bgSubheader = ViewBindings.findChildViewById(rootView, id);
      if (bgSubheader == null) {
        break missingId;
      }

      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_name;
      TypefaceTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_tags;
      TypefaceTextView textTags = ViewBindings.findChildViewById(rootView, id);
      if (textTags == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be an ItemContainer; a root of another type throws
      // ClassCastException even when every child was found.
      return new ItemListBlogBinding((ItemContainer) rootView, bgHeader, bgSubheader, image,
          textName, textTags, textTitle);
    }
    // id holds the last value assigned before the break, e.g. R.id.text_tags when the first four
    // lookups succeeded and text_tags did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
