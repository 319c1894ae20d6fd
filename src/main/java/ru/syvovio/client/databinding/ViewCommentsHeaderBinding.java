/*
 * Inflates or wraps view_comments_header, a LinearLayout with a title view and a text_ts text
 * view, both of the app's own view types. bind resolves text_title and then text_ts, and either
 * builds the binding with both or throws naming the first id it did not find.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TitleWithIconTextView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ViewCommentsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleWithIconTextView textTitle;

  @NonNull
  public final TypefaceTextView textTs;

  private ViewCommentsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TitleWithIconTextView textTitle, @NonNull TypefaceTextView textTs) {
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
  public static ViewCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent, when present, shapes layout params only; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_comments_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The label gives every lookup one shared exit to the error path, which carries the last id
    // tried.
    missingId: {
      id = R.id.text_title;
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_ts;
      // This lookup is reached only when text_title was found; if text_ts is missing, the message
      // names text_ts.
      TypefaceTextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ViewCommentsHeaderBinding((LinearLayout) rootView, textTitle, textTs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without text_title throws with a message ending in id/text_title, and
    // text_ts is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
