/*
 * Wraps the view_cenz layout, whose root is itself a TypefaceTextView with no children to look up.
 * inflate builds that single view, optionally adds it to a parent, and binds it. bind stores the
 * same object in both the root field and textCenz.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ViewCenzBinding implements ViewBinding {
  @NonNull
  private final TypefaceTextView rootView;

  /**
   * Refers to the same view as rootView, since the layout's root is the text view itself.
   */
  @NonNull
  public final TypefaceTextView textCenz;

  private ViewCenzBinding(@NonNull TypefaceTextView rootView, @NonNull TypefaceTextView textCenz) {
    this.rootView = rootView;
    this.textCenz = textCenz;
  }

  @Override
  @NonNull
  public TypefaceTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCenzBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCenzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. A true attachToParent calls addView on it, so it
    // must then be non-null.
    View root = inflater.inflate(R.layout.view_cenz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCenzBinding bind(@NonNull View rootView) {
    // Unlike the child lookups elsewhere, there is no id to report here, so a null root is
    // rejected by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself becomes the text field; a root that is not a TypefaceTextView throws
    // ClassCastException here.
    TypefaceTextView textCenz = (TypefaceTextView) rootView;

    return new ViewCenzBinding((TypefaceTextView) rootView, textCenz);
  }
}
