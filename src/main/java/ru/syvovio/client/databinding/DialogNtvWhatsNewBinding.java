/*
 * View binding for the dialog_ntv_whats_new layout: a LinearLayout root with a close button, a
 * title text and a text for the news body. inflate builds the layout and passes it to bind, which
 * finds the three children by id and throws if any is absent.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class DialogNtvWhatsNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final TypefaceTextView textTitle;

  @NonNull
  public final TypefaceTextView textWhatsNew;

  private DialogNtvWhatsNewBinding(@NonNull LinearLayout rootView, @NonNull Button buttonClose,
      @NonNull TypefaceTextView textTitle, @NonNull TypefaceTextView textWhatsNew) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.textTitle = textTitle;
    this.textWhatsNew = textWhatsNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNtvWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNtvWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater; addView attaches it only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ntv_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNtvWhatsNewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing one.
    int id;
    // Views are searched as button_close, text_title, text_whats_new. A null result leaves the
    // block at once, keeping that view's id for the error below.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_whats_new;
      TypefaceTextView textWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (textWhatsNew == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views. A root other than LinearLayout throws
      // ClassCastException here.
      return new DialogNtvWhatsNewBinding((LinearLayout) rootView, buttonClose, textTitle,
          textWhatsNew);
    }
    // The error message carries the resource name of the id that failed, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
