/*
 * Wraps the item_list_pr_broadcast_divider_faces layout, whose root is a TextView that is also
 * exposed as textTitle, so getRoot and textTitle return the same object. bind performs only a null
 * check and casts; it looks up no ids.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

public final class ItemListPrBroadcastDividerFacesBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textTitle;

  private ItemListPrBroadcastDividerFacesBinding(@NonNull TextView rootView,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPrBroadcastDividerFacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPrBroadcastDividerFacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply, then added only if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_list_pr_broadcast_divider_faces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPrBroadcastDividerFacesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the root itself, not a child lookup. A root of another view type throws
    // ClassCastException here.
    TextView textTitle = (TextView) rootView;

    return new ItemListPrBroadcastDividerFacesBinding((TextView) rootView, textTitle);
  }
}
