package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TitleWithIconTextView;

/**
 * A view binding for the item_list_video layout file, implementing
 * {@link androidx.viewbinding.ViewBinding}.
 */
public final class ItemListVideoBinding implements ViewBinding {
  /**
   * The layout is a single TitleWithIconTextView. This root and textTitle are the same object, so
   * changes through either field affect both.
   */
  @NonNull
  private final TitleWithIconTextView rootView;

  @NonNull
  public final TitleWithIconTextView textTitle;

  private ItemListVideoBinding(@NonNull TitleWithIconTextView rootView,
      @NonNull TitleWithIconTextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TitleWithIconTextView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new {@link ItemListVideoBinding} instance from the given {@link LayoutInflater}.
   * Use {@link #bind(View)} to associate a binding with a newly-inflated {@link ViewGroup}, or
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new layout with binding.
   */
  @NonNull
  public static ItemListVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new {@link ItemListVideoBinding} instance from the given {@link LayoutInflater}.
   * Use {@link #bind(View)} to associate a binding with an existing root {@link ViewGroup}.
   *
   * @param attachToParent Whether inflate should also call {@code addView} on the supplied
   *     {@code parent}, so that the root {@code View} is already attached to its parent view. See
   *     {@link LayoutInflater#inflate(int, ViewGroup, boolean)}.
   */
  @NonNull
  public static ItemListVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and leaves attaching to addView. attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_list_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link ItemListVideoBinding} instance to the given {@code rootView}.
   */
  @NonNull
  public static ItemListVideoBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime. Without this check a null would pass the cast below and
    // yield a binding holding null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done, because the root itself is the title. A root of another class
    // throws ClassCastException.
    TitleWithIconTextView view = (TitleWithIconTextView) rootView;
    return new ItemListVideoBinding((TitleWithIconTextView) rootView, view);
  }
}
