/*
 * Binds an issue row whose root is a LinearLayout and exposes its save button, title and
 * timestamp. inflate creates the row and passes it to bind, which looks up the three children in
 * order and throws an error that names the first one it cannot find.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TitleWithIconTextView;

public final class ItemListIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved by the button_saved id; its click handling lives with the caller.
   */
  @NonNull
  public final ImageButton buttonSaved;

  @NonNull
  public final TitleWithIconTextView textTitle;

  @NonNull
  public final TextView textTs;

  private ItemListIssueBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonSaved,
      @NonNull TitleWithIconTextView textTitle, @NonNull TextView textTs) {
    this.rootView = rootView;
    this.buttonSaved = buttonSaved;
    this.textTitle = textTitle;
    this.textTs = textTs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; a non-null parent is required when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.item_list_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListIssueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so a failure reports the right view; for example, if
    // text_title is missing, the message names text_title and text_ts is not searched.
    missingId: {
      id = R.id.button_saved;
      ImageButton buttonSaved = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaved == null) {
        break missingId;
      }

      id = R.id.text_title;
      // The title is a TitleWithIconTextView, not a plain TextView, so the view under text_title
      // in this layout must be of that type.
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws a ClassCastException.
      return new ItemListIssueBinding((LinearLayout) rootView, buttonSaved, textTitle, textTs);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
