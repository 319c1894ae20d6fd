/*
 * Wraps the item_list_comment_more layout, whose root is itself the TypefaceTextView exposed as
 * textMore. inflate builds the view and hands it to bind, which needs no child lookup.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListCommentMoreBinding implements ViewBinding {
  @NonNull
  private final TypefaceTextView rootView;

  @NonNull
  public final TypefaceTextView textMore;

  private ItemListCommentMoreBinding(@NonNull TypefaceTextView rootView,
      @NonNull TypefaceTextView textMore) {
    this.rootView = rootView;
    this.textMore = textMore;
  }

  @Override
  @NonNull
  public TypefaceTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListCommentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater builds no layout parameters for the root and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListCommentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_comment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListCommentMoreBinding bind(@NonNull View rootView) {
    // Without this check the casts below would accept null and the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and textMore are the same object, so a change made through either field affects the
    // one view shown.
    TypefaceTextView textMore = (TypefaceTextView) rootView;

    return new ItemListCommentMoreBinding((TypefaceTextView) rootView, textMore);
  }
}
