/*
 * Wraps one inflated promo menu item so callers can reach its label and its asynchronously loaded
 * image without doing their own lookups. Both inflate overloads build the view tree and pass it to
 * bind. bind finds each required child and throws a NullPointerException naming the first one that
 * is absent; otherwise it returns an immutable holder whose getRoot is the item's
 * SingleSelectedLayout.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.SingleSelectedLayout;

public final class ItemMenuPromoBinding implements ViewBinding {
  @NonNull
  private final SingleSelectedLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field instead
   * of searching for a child.
   */
  @NonNull
  public final SingleSelectedLayout itemLeftMenuPromo;

  @NonNull
  public final TextView menuLeftText;

  @NonNull
  public final AsyncImageView menuLeftViewImg;

  private ItemMenuPromoBinding(@NonNull SingleSelectedLayout rootView,
      @NonNull SingleSelectedLayout itemLeftMenuPromo, @NonNull TextView menuLeftText,
      @NonNull AsyncImageView menuLeftViewImg) {
    this.rootView = rootView;
    this.itemLeftMenuPromo = itemLeftMenuPromo;
    this.menuLeftText = menuLeftText;
    this.menuLeftViewImg = menuLeftViewImg;
  }

  @Override
  @NonNull
  public SingleSelectedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view. Attaching
    // happens only in the step below, so attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.item_menu_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuPromoBinding bind(@NonNull View rootView) {
    SingleSelectedLayout itemLeftMenuPromo = (SingleSelectedLayout) rootView;

    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id on the view that was
    // absent. For example, a missing image leaves id as R.id.menu_left_view_img.
    missingId: {
      id = R.id.menu_left_text;
      TextView menuLeftText = ViewBindings.findChildViewById(rootView, id);
      if (menuLeftText == null) {
        break missingId;
      }

      id = R.id.menu_left_view_img;
      AsyncImageView menuLeftViewImg = ViewBindings.findChildViewById(rootView, id);
      if (menuLeftViewImg == null) {
        break missingId;
      }

      return new ItemMenuPromoBinding((SingleSelectedLayout) rootView, itemLeftMenuPromo,
          menuLeftText, menuLeftViewImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
