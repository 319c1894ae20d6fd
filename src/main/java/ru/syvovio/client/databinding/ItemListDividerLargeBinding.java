/*
 * Wraps a large divider row whose root is a LinearLayout and which has no child views to expose.
 * bind checks the root for null and casts it, and that cast is the only type check made.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

public final class ItemListDividerLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemListDividerLargeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDividerLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDividerLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_divider_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDividerLargeBinding bind(@NonNull View rootView) {
    // Null gives a NullPointerException with the message rootView; a root that is not a
    // LinearLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemListDividerLargeBinding((LinearLayout) rootView);
  }
}
