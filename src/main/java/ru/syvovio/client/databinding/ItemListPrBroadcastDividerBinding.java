/*
 * Wraps the item_list_pr_broadcast_divider layout, whose root is itself a single TypefaceTextView.
 * Because the root is the only view, bind makes no child lookups. It casts the root and stores the
 * same object both as the root and as textTitle.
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

public final class ItemListPrBroadcastDividerBinding implements ViewBinding {
  @NonNull
  private final TypefaceTextView rootView;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListPrBroadcastDividerBinding(@NonNull TypefaceTextView rootView,
      @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TypefaceTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPrBroadcastDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPrBroadcastDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_pr_broadcast_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPrBroadcastDividerBinding bind(@NonNull View rootView) {
    // An explicit null check replaces the id lookups used by bindings that have children. A null
    // root fails here with the message "rootView" instead of failing later inside a cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // textTitle and the value returned by getRoot are the same view object. Setting text on one
    // changes what the root shows. If the root is not a TypefaceTextView, this cast throws a
    // ClassCastException.
    TypefaceTextView textTitle = (TypefaceTextView) rootView;

    return new ItemListPrBroadcastDividerBinding((TypefaceTextView) rootView, textTitle);
  }
}
