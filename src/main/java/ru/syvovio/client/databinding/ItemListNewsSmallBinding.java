/*
 * Binds the item_list_news_small layout: a LinearLayout root holding a TextView and a
 * TitleWithIconTextView. Either inflate overload ends in bind. bind finds text_h and then
 * text_title by id and throws naming the first one that is missing, so a binding it returns has
 * both fields set.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TitleWithIconTextView;

public final class ItemListNewsSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textH;

  @NonNull
  public final TitleWithIconTextView textTitle;

  private ItemListNewsSmallBinding(@NonNull LinearLayout rootView, @NonNull TextView textH,
      @NonNull TitleWithIconTextView textTitle) {
    this.rootView = rootView;
    this.textH = textH;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListNewsSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListNewsSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params apply; the addView call below does the
    // attaching.
    View root = inflater.inflate(R.layout.item_list_news_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListNewsSmallBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.text_h;
      TextView textH = ViewBindings.findChildViewById(rootView, id);
      if (textH == null) {
        break missingId;
      }

      id = R.id.text_title;
      // The assignment casts the result, so a view with this id that is not a
      // TitleWithIconTextView throws ClassCastException.
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root cast expects a LinearLayout and throws ClassCastException otherwise, even after
      // both lookups succeed.
      return new ItemListNewsSmallBinding((LinearLayout) rootView, textH, textTitle);
    }
    // If text_h is missing, the break happens before id is reassigned, so id still equals
    // R.id.text_h and the message names text_h.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
