/*
 * View binding for the dialog_ntv_rate_app layout: a LinearLayout root with three buttons and a
 * title text. inflate builds the layout and passes it to bind, which resolves each child by id in
 * a fixed order and throws for the first one not found.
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

public final class DialogNtvRateAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNotShow;

  @NonNull
  public final Button buttonRate;

  @NonNull
  public final Button buttonRateLater;

  @NonNull
  public final TypefaceTextView textTitle;

  private DialogNtvRateAppBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNotShow,
      @NonNull Button buttonRate, @NonNull Button buttonRateLater,
      @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.buttonNotShow = buttonNotShow;
    this.buttonRate = buttonRate;
    this.buttonRateLater = buttonRateLater;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNtvRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNtvRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens through addView when
    // attachToParent is true, so a null parent is allowed only with false.
    View root = inflater.inflate(R.layout.dialog_ntv_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNtvRateAppBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing one.
    int id;
    // Order of lookup is button_not_show, button_rate, button_rate_later, text_title. Example: if
    // button_rate is absent, the block exits with id set to it, and button_rate_later and
    // text_title are never searched.
    missingId: {
      id = R.id.button_not_show;
      Button buttonNotShow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotShow == null) {
        break missingId;
      }

      id = R.id.button_rate;
      Button buttonRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRate == null) {
        break missingId;
      }

      id = R.id.button_rate_later;
      Button buttonRateLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonRateLater == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Runs only when all four children were found. The root must be a LinearLayout or the cast
      // fails with ClassCastException.
      return new DialogNtvRateAppBinding((LinearLayout) rootView, buttonNotShow, buttonRate,
          buttonRateLater, textTitle);
    }
    // The resource name of the failed id goes into the NullPointerException message, so the layout
    // error can be traced to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
