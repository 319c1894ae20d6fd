/*
 * Wraps the item_list_divider_teleprogram layout as a bare root View with no child fields. Both
 * inflate and bind yield a binding whose only content is that root.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

public final class ItemListDividerTeleprogramBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemListDividerTeleprogramBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDividerTeleprogramBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDividerTeleprogramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_divider_teleprogram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDividerTeleprogramBinding bind(@NonNull View rootView) {
    // This is the only check bind makes, since there are no children to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is stored as a View without a cast, so any layout root type is accepted.
    return new ItemListDividerTeleprogramBinding(rootView);
  }
}
