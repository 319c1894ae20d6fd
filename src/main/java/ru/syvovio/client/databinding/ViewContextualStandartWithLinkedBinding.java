/*
 * Holds typed references to the footer row of a standard contextual item that also carries a
 * linked-content view, all taken from one layout. Callers either inflate the layout through one of
 * the two inflate methods or pass an existing view to bind. Both paths end in bind, which resolves
 * six child views by id and throws with the name of the first one that is absent. The resulting
 * object only keeps these references and does not change the views.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.ItemFooter;
import ru.syvovio.client.ui.view.ItemFooterLinkedView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ViewContextualStandartWithLinkedBinding implements ViewBinding {
  @NonNull
  private final ItemFooter rootView;

  @NonNull
  public final ImageButton buttonComments;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final LinearLayout linearComments;

  @NonNull
  public final ItemFooterLinkedView linearLinked;

  @NonNull
  public final TypefaceTextView textContextualCc;

  /**
   * Private so that instances come only from bind, after every reference has been checked to be
   * non-null.
   */
  private ViewContextualStandartWithLinkedBinding(@NonNull ItemFooter rootView,
      @NonNull ImageButton buttonComments, @NonNull ImageButton buttonFavorite,
      @NonNull ImageButton buttonShare, @NonNull LinearLayout linearComments,
      @NonNull ItemFooterLinkedView linearLinked, @NonNull TypefaceTextView textContextualCc) {
    this.rootView = rootView;
    this.buttonComments = buttonComments;
    this.buttonFavorite = buttonFavorite;
    this.buttonShare = buttonShare;
    this.linearComments = linearComments;
    this.linearLinked = linearLinked;
    this.textContextualCc = textContextualCc;
  }

  @Override
  @NonNull
  public ItemFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContextualStandartWithLinkedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContextualStandartWithLinkedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters for the root
    // without adding it. The add happens just below, only when attachToParent is set, and bind
    // then runs on the inflated root rather than on the parent.
    View root = inflater.inflate(R.layout.view_contextual_standart_with_linked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContextualStandartWithLinkedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    // Lookup order decides which id is reported: if both button_share and linear_linked are
    // absent, the block is left at button_share and the message names only that one.
    missingId: {
      id = R.id.button_comments;
      ImageButton buttonComments = ViewBindings.findChildViewById(rootView, id);
      if (buttonComments == null) {
        break missingId;
      }

      id = R.id.button_favorite;
      ImageButton buttonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.linear_comments;
      LinearLayout linearComments = ViewBindings.findChildViewById(rootView, id);
      if (linearComments == null) {
        break missingId;
      }

      id = R.id.linear_linked;
      ItemFooterLinkedView linearLinked = ViewBindings.findChildViewById(rootView, id);
      if (linearLinked == null) {
        break missingId;
      }

      id = R.id.text_contextual_cc;
      TypefaceTextView textContextualCc = ViewBindings.findChildViewById(rootView, id);
      if (textContextualCc == null) {
        break missingId;
      }

      // Reached only when all six lookups found views. The cast to ItemFooter comes last, so a
      // missing child is reported before a wrong root type.
      return new ViewContextualStandartWithLinkedBinding((ItemFooter) rootView, buttonComments,
          buttonFavorite, buttonShare, linearComments, linearLinked, textContextualCc);
    }
    // getResourceName turns the stored int into the package:type/name form for the message, for
    // example the full name of button_comments when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
