/*
 * Gives typed access to the footer of a theme item: its comments and favorite buttons, the
 * comments container and a text view from the same layout. Inflating goes through the
 * three-argument inflate, which creates the layout detached, optionally adds it to a parent, then
 * passes the root to bind. bind resolves the four children in a fixed order. It either returns a
 * populated binding or throws, naming the first absent id.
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

public final class ViewContextualThemeBinding implements ViewBinding {
  /**
   * Cast from the bound view in bind. If the layout's top element is not an ItemFooter, bind fails
   * with ClassCastException after the lookups.
   */
  @NonNull
  private final ItemFooter rootView;

  @NonNull
  public final ImageButton buttonComments;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final LinearLayout linearComments;

  @NonNull
  public final TypefaceTextView textContextualCc;

  /**
   * Only bind calls this, once all four lookups have returned views; the NonNull marks on the
   * fields rely on that.
   */
  private ViewContextualThemeBinding(@NonNull ItemFooter rootView,
      @NonNull ImageButton buttonComments, @NonNull ImageButton buttonFavorite,
      @NonNull LinearLayout linearComments, @NonNull TypefaceTextView textContextualCc) {
    this.rootView = rootView;
    this.buttonComments = buttonComments;
    this.buttonFavorite = buttonFavorite;
    this.linearComments = linearComments;
    this.textContextualCc = textContextualCc;
  }

  @Override
  @NonNull
  public ItemFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContextualThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContextualThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only shapes layout parameters; attaching, if asked
    // for, is the explicit addView below.
    View root = inflater.inflate(R.layout.view_contextual_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContextualThemeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    // The order here is button_comments, button_favorite, linear_comments, text_contextual_cc. The
    // earliest absent one is the id reported, for example linear_comments when it and
    // text_contextual_cc are both absent.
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

      return new ViewContextualThemeBinding((ItemFooter) rootView, buttonComments, buttonFavorite,
          linearComments, textContextualCc);
    }
    // Reached only through a break, so id always names a child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
