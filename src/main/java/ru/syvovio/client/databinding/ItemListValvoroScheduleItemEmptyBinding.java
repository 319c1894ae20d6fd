package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

/**
 * A view binding for the item_list_valvoro_schedule_item_empty layout file, implementing
 * {@link androidx.viewbinding.ViewBinding}.
 */
public final class ItemListValvoroScheduleItemEmptyBinding implements ViewBinding {
  /**
   * The layout is a single TextView, and the binding exposes only that root.
   */
  @NonNull
  private final TextView rootView;

  private ItemListValvoroScheduleItemEmptyBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new {@link ItemListValvoroScheduleItemEmptyBinding} instance from the given
   * {@link LayoutInflater}. Use {@link #bind(View)} to associate a binding with a newly-inflated
   * {@link ViewGroup}, or {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new
   * layout with binding.
   */
  @NonNull
  public static ItemListValvoroScheduleItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new {@link ItemListValvoroScheduleItemEmptyBinding} instance from the given
   * {@link LayoutInflater}. Use {@link #bind(View)} to associate a binding with an existing root
   * {@link ViewGroup}.
   *
   * @param attachToParent Whether inflate should also call {@code addView} on the supplied
   *     {@code parent}, so that the root {@code View} is already attached to its parent view. See
   *     {@link LayoutInflater#inflate(int, ViewGroup, boolean)}.
   */
  @NonNull
  public static ItemListValvoroScheduleItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. addView below attaches when asked and throws NullPointerException on a
    // null parent.
    View root = inflater.inflate(R.layout.item_list_valvoro_schedule_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link ItemListValvoroScheduleItemEmptyBinding} instance to the given
   * {@code rootView}.
   */
  @NonNull
  public static ItemListValvoroScheduleItemEmptyBinding bind(@NonNull View rootView) {
    // Guards against a null argument despite @NonNull. Otherwise the cast below would accept null
    // and the binding would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView, or a subclass of it, throws ClassCastException.
    return new ItemListValvoroScheduleItemEmptyBinding((TextView) rootView);
  }
}
