/*
 * Inflates or wraps the item_media_route_btn layout and holds typed references to its route button
 * and left text view under a SingleSelectedLayout root. Both inflate overloads end in bind, which
 * looks up each required child by id and fails fast with the missing id's resource name, so a
 * built binding carries both views.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.SingleSelectedLayout;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemMediaRouteBtnBinding implements ViewBinding {
  @NonNull
  private final SingleSelectedLayout rootView;

  @NonNull
  public final MediaRouteButton mediaRouteBtn;

  @NonNull
  public final TypefaceTextView menuLeftText;

  private ItemMediaRouteBtnBinding(@NonNull SingleSelectedLayout rootView,
      @NonNull MediaRouteButton mediaRouteBtn, @NonNull TypefaceTextView menuLeftText) {
    this.rootView = rootView;
    this.mediaRouteBtn = mediaRouteBtn;
    this.menuLeftText = menuLeftText;
  }

  @Override
  @NonNull
  public SingleSelectedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaRouteBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaRouteBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false still lets a non-null parent supply layout params for the root.
    // Attaching is done separately below, so attachToParent true needs a non-null parent or
    // addView is called on null.
    View root = inflater.inflate(R.layout.item_media_route_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaRouteBtnBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that was last tried.
    missingId: {
      id = R.id.mediaRouteBtn;
      MediaRouteButton mediaRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteBtn == null) {
        break missingId;
      }

      id = R.id.menu_left_text;
      TypefaceTextView menuLeftText = ViewBindings.findChildViewById(rootView, id);
      if (menuLeftText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a SingleSelectedLayout; any other root type throws
      // ClassCastException here.
      return new ItemMediaRouteBtnBinding((SingleSelectedLayout) rootView, mediaRouteBtn,
          menuLeftText);
    }
    // For example, if mediaRouteBtn is found but menu_left_text is not, id is R.id.menu_left_text
    // and the message ends in id/menu_left_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
