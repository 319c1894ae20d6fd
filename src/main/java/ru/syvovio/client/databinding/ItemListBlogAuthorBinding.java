/*
 * Binds the image and three text views of the blog author list item. Inflation delegates to bind,
 * which looks up the four children in a fixed order and stops at the first absent id, throwing a
 * NullPointerException that names it. When every view is present, bind casts the root to
 * LinearLayout and builds the binding.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListBlogAuthorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four public view fields are non-null once construction succeeds, because bind refuses to
   * build an instance otherwise.
   */
  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TypefaceTextView textCount;

  @NonNull
  public final TypefaceTextView textName;

  @NonNull
  public final TypefaceTextView textTs;

  private ItemListBlogAuthorBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView image, @NonNull TypefaceTextView textCount,
      @NonNull TypefaceTextView textName, @NonNull TypefaceTextView textTs) {
    this.rootView = rootView;
    this.image = image;
    this.textCount = textCount;
    this.textName = textName;
    this.textTs = textTs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBlogAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBlogAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching is done separately when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_list_blog_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBlogAuthorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: with both text_count
      // and text_ts absent, only text_count is named.
      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_count;
      TypefaceTextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_name;
      TypefaceTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TypefaceTextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      return new ItemListBlogAuthorBinding((LinearLayout) rootView, image, textCount, textName,
          textTs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
