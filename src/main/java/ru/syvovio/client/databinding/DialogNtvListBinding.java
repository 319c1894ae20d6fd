/*
 * View binding for the dialog_ntv_list layout: a LinearLayout root holding a ListView and a title
 * text. inflate builds the layout and passes it to bind, which looks up both children by id and
 * throws if either is missing.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class DialogNtvListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final TypefaceTextView textTitle;

  private DialogNtvListBinding(@NonNull LinearLayout rootView, @NonNull ListView list,
      @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.list = list;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNtvListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNtvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it only when attachToParent is true, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.dialog_ntv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNtvListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing one.
    int id;
    // list is checked first, then text_title. The first missing one exits the block with its id
    // still in id, so the message names exactly that view.
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new DialogNtvListBinding((LinearLayout) rootView, list, textTitle);
    }
    // Builds the message from the resource name of the failed id, for example one ending in
    // id/text_title when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
