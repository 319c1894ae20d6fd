/*
 * Wraps a divider row used between card blocks whose root is a FrameLayout with no bound children.
 * inflate passes the new view to bind, which checks it for null and casts it.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

public final class ItemListDividerCardBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemListDividerCardBlockBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDividerCardBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDividerCardBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must not be null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_list_divider_card_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDividerCardBlockBinding bind(@NonNull View rootView) {
    // Null gives a NullPointerException named rootView; a non-null root of another type instead
    // fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemListDividerCardBlockBinding((FrameLayout) rootView);
  }
}
