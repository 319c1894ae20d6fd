/*
 * Gives typed access to the item_list_home_blog layout: an ItemContainer root plus the textCc and
 * textTitle children. Either inflate overload inflates and forwards to bind. bind finds both
 * children once, in a fixed order, and throws if one is missing, so a returned binding never holds
 * a null child.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.ui.view.TitleWithIconTextView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListHomeBlogBinding implements ViewBinding {
  /**
   * The root is held as ItemContainer rather than as a framework layout, so getRoot returns that
   * type directly.
   */
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final TypefaceTextView textCc;

  @NonNull
  public final TitleWithIconTextView textTitle;

  private ItemListHomeBlogBinding(@NonNull ItemContainer rootView,
      @NonNull TypefaceTextView textCc, @NonNull TitleWithIconTextView textTitle) {
    this.rootView = rootView;
    this.textCc = textCc;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListHomeBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListHomeBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, which keeps this call's return value as the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.item_list_home_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListHomeBlogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // If text_cc is missing, the text_title lookup is never attempted and the error names
      // text_cc.
      id = R.id.text_cc;
      TypefaceTextView textCc = ViewBindings.findChildViewById(rootView, id);
      if (textCc == null) {
        break missingId;
      }

      id = R.id.text_title;
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not an ItemContainer.
      return new ItemListHomeBlogBinding((ItemContainer) rootView, textCc, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
