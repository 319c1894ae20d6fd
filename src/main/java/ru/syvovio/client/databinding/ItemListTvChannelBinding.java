/*
 * Wraps the item_list_tv_channel layout, whose root is itself a TvListChannelView, so the binding
 * exposes no child fields and getRoot returns that view with its own type.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.features.tv_list.presentation.view.TvListChannelView;

public final class ItemListTvChannelBinding implements ViewBinding {
  @NonNull
  private final TvListChannelView rootView;

  private ItemListTvChannelBinding(@NonNull TvListChannelView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TvListChannelView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListTvChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListTvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_tv_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTvChannelBinding bind(@NonNull View rootView) {
    // A null root is rejected here, with the message rootView, before the cast; any non-null view
    // that is not a TvListChannelView fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemListTvChannelBinding((TvListChannelView) rootView);
  }
}
