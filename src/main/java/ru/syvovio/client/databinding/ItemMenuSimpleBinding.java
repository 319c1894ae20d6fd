/*
 * Binds a simple menu item layout. inflate builds the view tree, and bind collects the label and
 * the plain ImageView. The result is either a holder whose getRoot is the SingleSelectedLayout
 * root, or a NullPointerException naming the first required child that is absent.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.SingleSelectedLayout;

public final class ItemMenuSimpleBinding implements ViewBinding {
  @NonNull
  private final SingleSelectedLayout rootView;

  @NonNull
  public final TextView menuLeftText;

  @NonNull
  public final ImageView menuLeftViewImg;

  private ItemMenuSimpleBinding(@NonNull SingleSelectedLayout rootView,
      @NonNull TextView menuLeftText, @NonNull ImageView menuLeftViewImg) {
    this.rootView = rootView;
    this.menuLeftText = menuLeftText;
    this.menuLeftViewImg = menuLeftViewImg;
  }

  @Override
  @NonNull
  public SingleSelectedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the addView below is the only attach and the view is
    // added at most once. If parent is null while attachToParent is true, the call fails at
    // addView.
    View root = inflater.inflate(R.layout.item_menu_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSimpleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_left_text;
      TextView menuLeftText = ViewBindings.findChildViewById(rootView, id);
      if (menuLeftText == null) {
        break missingId;
      }

      id = R.id.menu_left_view_img;
      ImageView menuLeftViewImg = ViewBindings.findChildViewById(rootView, id);
      if (menuLeftViewImg == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a view that is not a
      // SingleSelectedLayout. Both children are found before this cast runs.
      return new ItemMenuSimpleBinding((SingleSelectedLayout) rootView, menuLeftText,
          menuLeftViewImg);
    }
    // Reached only through a break; getResourceName turns the recorded ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
