/*
 * Wraps the item_list_divider_green layout, keeping its root as a plain View with no child views
 * bound. Callers inflate it or bind an existing view, and use only getRoot.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

public final class ItemListDividerGreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemListDividerGreenBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDividerGreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDividerGreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only when asked, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_list_divider_green, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDividerGreenBinding bind(@NonNull View rootView) {
    // No child lookups follow, so this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemListDividerGreenBinding(rootView);
  }
}
