/*
 * Wraps a divider row with no bound children and keeps its root as a plain View. Because no cast
 * is made, bind accepts whatever root the layout produces.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

public final class ItemListDividerVideoConcreteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemListDividerVideoConcreteBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDividerVideoConcreteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDividerVideoConcreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it after
    // inflating.
    View root = inflater.inflate(R.layout.item_list_divider_video_concrete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDividerVideoConcreteBinding bind(@NonNull View rootView) {
    // Nothing else is looked up, so this null check is the only validation; it throws a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemListDividerVideoConcreteBinding(rootView);
  }
}
