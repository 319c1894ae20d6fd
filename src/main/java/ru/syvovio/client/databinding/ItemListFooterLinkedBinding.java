/*
 * Binds a footer row whose whole layout is a single TitleWithIconTextView, so the root and the
 * title are the same view. bind does no child lookups, only a null check and casts.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TitleWithIconTextView;

public final class ItemListFooterLinkedBinding implements ViewBinding {
  @NonNull
  private final TitleWithIconTextView rootView;

  /**
   * Same object as rootView, exposed under a title name so callers reach it like the title field
   * in the other row bindings.
   */
  @NonNull
  public final TitleWithIconTextView textTitle;

  private ItemListFooterLinkedBinding(@NonNull TitleWithIconTextView rootView,
      @NonNull TitleWithIconTextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TitleWithIconTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListFooterLinkedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListFooterLinkedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_list_footer_linked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListFooterLinkedBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the title itself, so no child search is needed; a root of another type fails
    // here with a ClassCastException.
    TitleWithIconTextView textTitle = (TitleWithIconTextView) rootView;

    return new ItemListFooterLinkedBinding((TitleWithIconTextView) rootView, textTitle);
  }
}
