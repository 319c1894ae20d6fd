/*
 * Wraps the item_list_divider_home_theme layout with its root as a LinearLayout and no bound
 * children, so the binding's only use is getRoot. Views come either from inflate, which passes its
 * result to bind, or from bind directly.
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

public final class ItemListDividerHomeThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemListDividerHomeThemeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDividerHomeThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDividerHomeThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_divider_home_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDividerHomeThemeBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because the cast below would let it through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new ItemListDividerHomeThemeBinding((LinearLayout) rootView);
  }
}
