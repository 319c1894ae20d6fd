/*
 * Wraps the footer layout of a video item and exposes its comments, favorite and share buttons,
 * comments container and a text view as fields. Callers get an instance from inflate, which builds
 * the layout and optionally adds it to a parent, or from bind on an existing root. bind looks up
 * five children in order. It then either builds the binding with the root cast to ItemFooter or
 * throws with the resource name of the first child it could not find.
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

public final class ViewContextualVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot as ItemFooter, so callers can use that type's members without casting.
   */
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
  public final TypefaceTextView textContextualCc;

  /**
   * Reachable only from bind, which passes views it has already checked for null.
   */
  private ViewContextualVideoBinding(@NonNull ItemFooter rootView,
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
  public static ViewContextualVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContextualVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false builds the root with the parent's layout parameters
    // but leaves it detached. The addView below attaches it only on request, and bind then works
    // from the inflated root.
    View root = inflater.inflate(R.layout.view_contextual_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContextualVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    // Five lookups run in a fixed order, and a view missing under rootView stops the search there.
    // With button_share absent, the later linear_comments and text_contextual_cc are never looked
    // up.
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

      id = R.id.text_contextual_cc;
      TypefaceTextView textContextualCc = ViewBindings.findChildViewById(rootView, id);
      if (textContextualCc == null) {
        break missingId;
      }

      // The cast to ItemFooter runs only after every child is found, so a missing child is
      // reported before a wrong root type.
      return new ViewContextualVideoBinding((ItemFooter) rootView, buttonComments, buttonFavorite,
          buttonShare, linearComments, textContextualCc);
    }
    // Maps the stored id, for example R.id.linear_comments, to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
