/*
 * Binds a menu header item whose SingleSelectedLayout root is stored as both rootView and
 * itemLeftMenuHeader, with an ImageView and four TextViews beneath it. inflate inflates
 * item_menu_header and defers to bind. bind casts the root, then finds the five child ids in a
 * fixed order and throws on the first one that is absent.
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

public final class ItemMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final SingleSelectedLayout rootView;

  /**
   * Same object as rootView, set from the cast root in bind.
   */
  @NonNull
  public final SingleSelectedLayout itemLeftMenuHeader;

  @NonNull
  public final ImageView menuLeftViewImg;

  @NonNull
  public final TextView textEur;

  @NonNull
  public final TextView textT;

  @NonNull
  public final TextView textTimeZone;

  @NonNull
  public final TextView textUsd;

  private ItemMenuHeaderBinding(@NonNull SingleSelectedLayout rootView,
      @NonNull SingleSelectedLayout itemLeftMenuHeader, @NonNull ImageView menuLeftViewImg,
      @NonNull TextView textEur, @NonNull TextView textT, @NonNull TextView textTimeZone,
      @NonNull TextView textUsd) {
    this.rootView = rootView;
    this.itemLeftMenuHeader = itemLeftMenuHeader;
    this.menuLeftViewImg = menuLeftViewImg;
    this.textEur = textEur;
    this.textT = textT;
    this.textTimeZone = textTimeZone;
    this.textUsd = textUsd;
  }

  @Override
  @NonNull
  public SingleSelectedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView on a null parent fails when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuHeaderBinding bind(@NonNull View rootView) {
    // For example, if menu_left_view_img is found but text_eur is missing, id is R.id.text_eur at
    // the break, and the exception names that resource.
    int id;
    missingId: {
      // This cast is the first step, so any root type other than SingleSelectedLayout throws
      // ClassCastException before the lookups.
      SingleSelectedLayout itemLeftMenuHeader = (SingleSelectedLayout) rootView;

      id = R.id.menu_left_view_img;
      ImageView menuLeftViewImg = ViewBindings.findChildViewById(rootView, id);
      if (menuLeftViewImg == null) {
        break missingId;
      }

      id = R.id.text_eur;
      TextView textEur = ViewBindings.findChildViewById(rootView, id);
      if (textEur == null) {
        break missingId;
      }

      id = R.id.text_t;
      TextView textT = ViewBindings.findChildViewById(rootView, id);
      if (textT == null) {
        break missingId;
      }

      id = R.id.text_time_zone;
      TextView textTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (textTimeZone == null) {
        break missingId;
      }

      id = R.id.text_usd;
      TextView textUsd = ViewBindings.findChildViewById(rootView, id);
      if (textUsd == null) {
        break missingId;
      }

      return new ItemMenuHeaderBinding((SingleSelectedLayout) rootView, itemLeftMenuHeader,
          menuLeftViewImg, textEur, textT, textTimeZone, textUsd);
    }
    // Reached only through a break; a root that has all five ids never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
