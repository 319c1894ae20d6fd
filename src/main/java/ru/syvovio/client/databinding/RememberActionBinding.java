/*
 * Wraps an inflated remember_action tree, exposing its root FrameLayout and the single CheckBox
 * cbRememberAction. inflate builds the tree unattached, optionally adds it to a parent and hands
 * the root to bind, which finds the checkbox by id or throws a NullPointerException with its
 * resource name.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class RememberActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbRememberAction;

  private RememberActionBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cbRememberAction) {
    this.rootView = rootView;
    this.cbRememberAction = cbRememberAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RememberActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RememberActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; a request to attach needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.remember_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RememberActionBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.cb_remember_action;
      CheckBox cbRememberAction = ViewBindings.findChildViewById(rootView, id);
      if (cbRememberAction == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; any other type throws ClassCastException here.
      return new RememberActionBinding((FrameLayout) rootView, cbRememberAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
