/*
 * Turns an inflated item_list_valvoro_channels_group_divider view tree into an object with typed
 * fields. inflate creates the tree and passes its root to bind; bind resolves text_title and then
 * view_top_divider and constructs the binding only when both resolve. Otherwise it throws, naming
 * the first id that was absent.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

/**
 * Binds item_list_valvoro_channels_group_divider, a LinearLayout root with a title text and a top
 * divider view. Both are required.
 */
public final class ItemListValvoroChannelsGroupDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View viewTopDivider;

  /**
   * Private; the only caller is bind, once every lookup has returned a view.
   */
  private ItemListValvoroChannelsGroupDividerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textTitle, @NonNull View viewTopDivider) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.viewTopDivider = viewTopDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListValvoroChannelsGroupDividerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListValvoroChannelsGroupDividerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so this call returns the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_list_valvoro_channels_group_divider, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListValvoroChannelsGroupDividerBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_top_divider;
      // Typed as plain View, so whatever view carries this id satisfies the lookup.
      View viewTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewTopDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root class throws ClassCastException here.
      return new ItemListValvoroChannelsGroupDividerBinding((LinearLayout) rootView, textTitle,
          viewTopDivider);
    }
    // For example, a tree with text_title but no view_top_divider reaches here with id set to
    // R.id.view_top_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
