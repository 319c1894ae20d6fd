/*
 * Binds the item_list_pg_concrete_header layout: a LinearLayout root with a TitleWithIconTextView
 * title and a TextView for text_ts. Both inflate overloads inflate and then call bind. bind looks
 * up text_title and then text_ts and throws naming the first that is absent, so a returned binding
 * always has both views.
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

public final class ItemListPgConcreteHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleWithIconTextView textTitle;

  @NonNull
  public final TextView textTs;

  private ItemListPgConcreteHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TitleWithIconTextView textTitle, @NonNull TextView textTs) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textTs = textTs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPgConcreteHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPgConcreteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. When attachToParent is true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.item_list_pg_concrete_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPgConcreteHeaderBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.text_title;
      // The assignment casts the found view, so a plain TextView with this id throws
      // ClassCastException rather than a missing-view error.
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      // Both lookups succeeded. A root that is not a LinearLayout throws ClassCastException here.
      return new ItemListPgConcreteHeaderBinding((LinearLayout) rootView, textTitle, textTs);
    }
    // If text_title is present but text_ts is not, id equals R.id.text_ts at this point and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
