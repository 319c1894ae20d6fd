/*
 * Binds a translation item whose LinearLayout root holds an ImageButton and a TextView. inflate
 * creates the tree and passes its root to bind. bind finds button_hide, then title, and constructs
 * the binding only if both exist.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

/**
 * Binds item_list_valvoro_translation. The root must be a LinearLayout, and both button_hide and
 * title must be present.
 */
public final class ItemListValvoroTranslationBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonHide;

  @NonNull
  public final TextView title;

  private ItemListValvoroTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonHide, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonHide = buttonHide;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListValvoroTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListValvoroTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_list_valvoro_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListValvoroTranslationBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so a missing button_hide is reported before title is ever searched.
    int id;
    missingId: {
      id = R.id.button_hide;
      ImageButton buttonHide = ViewBindings.findChildViewById(rootView, id);
      if (buttonHide == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemListValvoroTranslationBinding((LinearLayout) rootView, buttonHide, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
