/*
 * Wraps the view_contextual_news layout: an ItemFooter root with comment, favorite and share
 * buttons, a comments LinearLayout, and a count text view. inflate builds the tree, adds it to a
 * parent only on request, and passes the root to bind. bind resolves all five children in a fixed
 * order and stores them with the root in final fields. If any child is missing, bind throws before
 * an instance is built.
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
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ViewContextualNewsBinding implements ViewBinding {
  /**
   * The same ItemFooter that getRoot returns; its type is fixed by the cast in bind.
   */
  @NonNull
  private final ItemFooter rootView;

  @NonNull
  public final ImageButton buttonComments;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final ImageButton buttonShare;

  /**
   * Unlike the three buttons, this child is a layout container, found by the same id lookup.
   */
  @NonNull
  public final LinearLayout linearComments;

  @NonNull
  public final TypefaceTextView textContextualCc;

  private ViewContextualNewsBinding(@NonNull ItemFooter rootView,
      @NonNull ImageButton buttonComments, @NonNull ImageButton buttonFavorite,
      @NonNull ImageButton buttonShare, @NonNull LinearLayout linearComments,
      @NonNull TypefaceTextView textContextualCc) {
    this.rootView = rootView;
    this.buttonComments = buttonComments;
    this.buttonFavorite = buttonFavorite;
    this.buttonShare = buttonShare;
    this.linearComments = linearComments;
    this.textContextualCc = textContextualCc;
  }

  @Override
  @NonNull
  public ItemFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContextualNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContextualNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_contextual_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContextualNewsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The five lookups run in field order. If the three buttons are found but linear_comments is
      // not, id equals R.id.linear_comments at the break, and text_contextual_cc is never checked.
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

      id = R.id.text_contextual_cc;
      TypefaceTextView textContextualCc = ViewBindings.findChildViewById(rootView, id);
      if (textContextualCc == null) {
        break missingId;
      }

      // Reached only when all five children are found. A root that is not an ItemFooter throws
      // ClassCastException here.
      return new ViewContextualNewsBinding((ItemFooter) rootView, buttonComments, buttonFavorite,
          buttonShare, linearComments, textContextualCc);
    }
    // getResourceName gives the package:type/entry form of whichever id failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
