/*
 * Wraps the item_list_theme_in_home_screen layout: an ItemContainer root with one title text view.
 * inflate builds the tree and binds it, adding it to a parent only when asked. bind checks that
 * the title exists and keeps it with the root in final fields.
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
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListThemeInHomeScreenBinding implements ViewBinding {
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListThemeInHomeScreenBinding(@NonNull ItemContainer rootView,
      @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListThemeInHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListThemeInHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent reaches parent.addView
    // below and so requires a non-null parent.
    View root = inflater.inflate(R.layout.item_list_theme_in_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListThemeInHomeScreenBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // text_title is the only child checked, so it is the only id the error below can report.
      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be an ItemContainer, or the cast throws ClassCastException.
      return new ItemListThemeInHomeScreenBinding((ItemContainer) rootView, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
