/*
 * Wraps the view_contextual_blog layout: an ItemFooter root holding comment, favorite and share
 * image buttons. inflate creates the tree, attaches it to a parent only when asked, and binds it.
 * bind resolves the three buttons in a fixed order and stores them with the root in final fields.
 * The first absent button stops binding with an exception that names it.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.ItemFooter;

public final class ViewContextualBlogBinding implements ViewBinding {
  /**
   * Typed as ItemFooter because bind casts the root to it; getRoot returns this reference.
   */
  @NonNull
  private final ItemFooter rootView;

  @NonNull
  public final ImageButton buttonComments;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final ImageButton buttonShare;

  private ViewContextualBlogBinding(@NonNull ItemFooter rootView,
      @NonNull ImageButton buttonComments, @NonNull ImageButton buttonFavorite,
      @NonNull ImageButton buttonShare) {
    this.rootView = rootView;
    this.buttonComments = buttonComments;
    this.buttonFavorite = buttonFavorite;
    this.buttonShare = buttonShare;
  }

  @Override
  @NonNull
  public ItemFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContextualBlogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContextualBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching, when asked, happens once through addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_contextual_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContextualBlogBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Buttons are checked as comments, favorite, share. With comments and favorite present but
      // share absent, the exception names button_share.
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

      // The root must be an ItemFooter, or this cast throws ClassCastException.
      return new ViewContextualBlogBinding((ItemFooter) rootView, buttonComments, buttonFavorite,
          buttonShare);
    }
    // Resolves the failing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
