/*
 * Binds view_text_content, a layout that is a single TextViewCopyble with no children. bind casts
 * the inflated view once and stores it both as the root and as the text field, so both refer to
 * the same object.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TextViewCopyble;

public final class ViewTextContentBinding implements ViewBinding {
  @NonNull
  private final TextViewCopyble rootView;

  @NonNull
  public final TextViewCopyble text;

  private ViewTextContentBinding(@NonNull TextViewCopyble rootView, @NonNull TextViewCopyble text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextViewCopyble getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; parent only shapes layout params, and addView below
    // attaches on request.
    View root = inflater.inflate(R.layout.view_text_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextViewCopyble throws ClassCastException here; no id lookup is done.
    TextViewCopyble view = (TextViewCopyble) rootView;
    return new ViewTextContentBinding((TextViewCopyble) rootView, view);
  }
}
