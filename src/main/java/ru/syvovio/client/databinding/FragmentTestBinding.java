/*
 * Binds the views of the test layout under a ScrollView root: four buttons, one spinner and six
 * text views. Callers inflate the layout with an inflate overload or hand an existing tree to
 * bind. Either way, bind resolves every field by ID in a fixed order and throws on the first
 * absent view, so a returned binding never has a null field. The class sets no listeners, text or
 * adapters; it only exposes the views.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

/**
 * Final, with only a private constructor, so instances come only from bind.
 */
public final class FragmentTestBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The four buttons are plain Button views; this class attaches no click handling and only
   * exposes them.
   */
  @NonNull
  public final Button buttonEmitAuthorizedEvent;

  @NonNull
  public final Button buttonEmitLogoutByServerEvent;

  @NonNull
  public final Button buttonEmitNonFatalCrash;

  @NonNull
  public final Button buttonTestSnackbar;

  /**
   * Returned without this class setting any adapter or selection on it.
   */
  @NonNull
  public final Spinner spinnerYandexAuthLoginType;

  @NonNull
  public final TextView textFeatureFlags;

  @NonNull
  public final TextView textFeatureFlagsHeader;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textPushToken;

  @NonNull
  public final TextView textPushTokenHeader;

  @NonNull
  public final TextView textYandexAuthLoginTypeHeader;

  /**
   * Stores the root and the eleven views exactly as given; nothing is checked here, because bind
   * has already ensured each one is non-null.
   */
  private FragmentTestBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonEmitAuthorizedEvent, @NonNull Button buttonEmitLogoutByServerEvent,
      @NonNull Button buttonEmitNonFatalCrash, @NonNull Button buttonTestSnackbar,
      @NonNull Spinner spinnerYandexAuthLoginType, @NonNull TextView textFeatureFlags,
      @NonNull TextView textFeatureFlagsHeader, @NonNull TextView textHeader,
      @NonNull TextView textPushToken, @NonNull TextView textPushTokenHeader,
      @NonNull TextView textYandexAuthLoginTypeHeader) {
    this.rootView = rootView;
    this.buttonEmitAuthorizedEvent = buttonEmitAuthorizedEvent;
    this.buttonEmitLogoutByServerEvent = buttonEmitLogoutByServerEvent;
    this.buttonEmitNonFatalCrash = buttonEmitNonFatalCrash;
    this.buttonTestSnackbar = buttonTestSnackbar;
    this.spinnerYandexAuthLoginType = spinnerYandexAuthLoginType;
    this.textFeatureFlags = textFeatureFlags;
    this.textFeatureFlagsHeader = textFeatureFlagsHeader;
    this.textHeader = textHeader;
    this.textPushToken = textPushToken;
    this.textPushTokenHeader = textPushTokenHeader;
    this.textYandexAuthLoginTypeHeader = textYandexAuthLoginTypeHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root stored at construction; repeated calls give the same instance.
    return rootView;
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the new tree is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the new root that bind needs; with true it
    // would return the parent.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Breaking out of this block skips construction, while id keeps the ID of the lookup that
    // returned null.
    missingId: {
      id = R.id.button_emit_authorized_event;
      Button buttonEmitAuthorizedEvent = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmitAuthorizedEvent == null) {
        break missingId;
      }

      id = R.id.button_emit_logout_by_server_event;
      Button buttonEmitLogoutByServerEvent = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmitLogoutByServerEvent == null) {
        break missingId;
      }

      id = R.id.button_emit_non_fatal_crash;
      Button buttonEmitNonFatalCrash = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmitNonFatalCrash == null) {
        break missingId;
      }

      id = R.id.button_test_snackbar;
      Button buttonTestSnackbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonTestSnackbar == null) {
        break missingId;
      }

      // The spinner is searched after the four buttons, so a missing button is reported ahead of a
      // missing spinner.
      id = R.id.spinner_yandex_auth_login_type;
      Spinner spinnerYandexAuthLoginType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerYandexAuthLoginType == null) {
        break missingId;
      }

      id = R.id.text_feature_flags;
      TextView textFeatureFlags = ViewBindings.findChildViewById(rootView, id);
      if (textFeatureFlags == null) {
        break missingId;
      }

      id = R.id.text_feature_flags_header;
      TextView textFeatureFlagsHeader = ViewBindings.findChildViewById(rootView, id);
      if (textFeatureFlagsHeader == null) {
        break missingId;
      }

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.text_push_token;
      TextView textPushToken = ViewBindings.findChildViewById(rootView, id);
      if (textPushToken == null) {
        break missingId;
      }

      id = R.id.text_push_token_header;
      TextView textPushTokenHeader = ViewBindings.findChildViewById(rootView, id);
      if (textPushTokenHeader == null) {
        break missingId;
      }

      id = R.id.text_yandex_auth_login_type_header;
      TextView textYandexAuthLoginTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (textYandexAuthLoginTypeHeader == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return views. The root is cast rather than searched
      // for, so a root that is not a ScrollView throws ClassCastException.
      return new FragmentTestBinding((ScrollView) rootView, buttonEmitAuthorizedEvent,
          buttonEmitLogoutByServerEvent, buttonEmitNonFatalCrash, buttonTestSnackbar,
          spinnerYandexAuthLoginType, textFeatureFlags, textFeatureFlagsHeader, textHeader,
          textPushToken, textPushTokenHeader, textYandexAuthLoginTypeHeader);
    }
    // Builds the message from the resource name of the last ID tried, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws at bind time and names the missing view, so a caller never gets a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
