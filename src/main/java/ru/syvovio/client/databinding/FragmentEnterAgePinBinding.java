/*
 * Binds the fragment_enter_age_pin layout, rooted at a ScrollView, to typed references for its
 * twelve child views, including a PinView. inflate builds the view tree and passes its root to
 * bind. bind checks each required id in a fixed order and builds the instance only when all twelve
 * are found, so no public field is ever null. The first missing id ends binding with a
 * NullPointerException that names it.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.PinView;

/**
 * Instances exist only through bind, because the constructor is private. getRoot returns the
 * ScrollView they were bound from.
 */
public final class FragmentEnterAgePinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonForgotPin;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final FrameLayout frameForgotPin;

  @NonNull
  public final ImageView imageHeader;

  @NonNull
  public final PinView pinView;

  @NonNull
  public final ProgressBar progressForgotPin;

  @NonNull
  public final ProgressBar progressSubmit;

  @NonNull
  public final TextView textCanSendPinAgainIn;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textInstallPinOnSite;

  @NonNull
  public final TextView textPinSentOnEmail;

  /**
   * Assigns without checks, because bind guarantees non-null arguments. Several parameters share a
   * type: two Buttons, two ProgressBars and five TextViews. A swapped argument in bind's call
   * would compile and silently misbind, so both orders must stay matched.
   */
  private FragmentEnterAgePinBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonForgotPin, @NonNull Button buttonSubmit,
      @NonNull FrameLayout frameForgotPin, @NonNull ImageView imageHeader, @NonNull PinView pinView,
      @NonNull ProgressBar progressForgotPin, @NonNull ProgressBar progressSubmit,
      @NonNull TextView textCanSendPinAgainIn, @NonNull TextView textDescription,
      @NonNull TextView textError, @NonNull TextView textInstallPinOnSite,
      @NonNull TextView textPinSentOnEmail) {
    this.rootView = rootView;
    this.buttonForgotPin = buttonForgotPin;
    this.buttonSubmit = buttonSubmit;
    this.frameForgotPin = frameForgotPin;
    this.imageHeader = imageHeader;
    this.pinView = pinView;
    this.progressForgotPin = progressForgotPin;
    this.progressSubmit = progressSubmit;
    this.textCanSendPinAgainIn = textCanSendPinAgainIn;
    this.textDescription = textDescription;
    this.textError = textError;
    this.textInstallPinOnSite = textInstallPinOnSite;
    this.textPinSentOnEmail = textPinSentOnEmail;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterAgePinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the ScrollView's layout_ attributes are not turned into layout params
    // until the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterAgePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the ScrollView itself. Attaching, when
    // asked, is done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_enter_age_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated instance of this layout. A root that is not a ScrollView fails the cast
   * at the end with ClassCastException.
   */
  @NonNull
  public static FragmentEnterAgePinBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.button_forgot_pin;
      Button buttonForgotPin = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPin == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.frame_forgot_pin;
      FrameLayout frameForgotPin = ViewBindings.findChildViewById(rootView, id);
      if (frameForgotPin == null) {
        break missingId;
      }

      // The ids here mix snake_case and camelCase. Each constant must match the id exactly as
      // declared in the layout, while the field names use camelCase throughout.
      id = R.id.imageHeader;
      ImageView imageHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.pinView;
      PinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.progressForgotPin;
      ProgressBar progressForgotPin = ViewBindings.findChildViewById(rootView, id);
      if (progressForgotPin == null) {
        break missingId;
      }

      id = R.id.progressSubmit;
      ProgressBar progressSubmit = ViewBindings.findChildViewById(rootView, id);
      if (progressSubmit == null) {
        break missingId;
      }

      id = R.id.textCanSendPinAgainIn;
      TextView textCanSendPinAgainIn = ViewBindings.findChildViewById(rootView, id);
      if (textCanSendPinAgainIn == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textInstallPinOnSite;
      TextView textInstallPinOnSite = ViewBindings.findChildViewById(rootView, id);
      if (textInstallPinOnSite == null) {
        break missingId;
      }

      id = R.id.textPinSentOnEmail;
      TextView textPinSentOnEmail = ViewBindings.findChildViewById(rootView, id);
      if (textPinSentOnEmail == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed, so a partial binding is never returned.
      return new FragmentEnterAgePinBinding((ScrollView) rootView, buttonForgotPin, buttonSubmit,
          frameForgotPin, imageHeader, pinView, progressForgotPin, progressSubmit,
          textCanSendPinAgainIn, textDescription, textError, textInstallPinOnSite,
          textPinSentOnEmail);
    }
    // id still holds the failed lookup. For example, if pinView is missing, the name ends in
    // id/pinView and the seven later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
