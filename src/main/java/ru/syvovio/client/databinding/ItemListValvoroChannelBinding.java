package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.features.valvoro.widget.ValvoroChannelView;

/**
 * A view binding for the item_list_valvoro_channel layout file, implementing
 * {@link androidx.viewbinding.ViewBinding}.
 */
public final class ItemListValvoroChannelBinding implements ViewBinding {
  /**
   * The layout is a single ValvoroChannelView, and this binding exposes no child views, only the
   * root.
   */
  @NonNull
  private final ValvoroChannelView rootView;

  private ItemListValvoroChannelBinding(@NonNull ValvoroChannelView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ValvoroChannelView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new {@link ItemListValvoroChannelBinding} instance from the given
   * {@link LayoutInflater}. Use {@link #bind(View)} to associate a binding with a newly-inflated
   * {@link ViewGroup}, or {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new
   * layout with binding.
   */
  @NonNull
  public static ItemListValvoroChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new {@link ItemListValvoroChannelBinding} instance from the given
   * {@link LayoutInflater}. Use {@link #bind(View)} to associate a binding with an existing root
   * {@link ViewGroup}.
   *
   * @param attachToParent Whether inflate should also call {@code addView} on the supplied
   *     {@code parent}, so that the root {@code View} is already attached to its parent view. See
   *     {@link LayoutInflater#inflate(int, ViewGroup, boolean)}.
   */
  @NonNull
  public static ItemListValvoroChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. addView below does so when asked, and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_list_valvoro_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link ItemListValvoroChannelBinding} instance to the given {@code rootView}.
   */
  @NonNull
  public static ItemListValvoroChannelBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation. Without this check a null root would pass the cast and
    // produce a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed. A root of any other class throws ClassCastException.
    return new ItemListValvoroChannelBinding((ValvoroChannelView) rootView);
  }
}
