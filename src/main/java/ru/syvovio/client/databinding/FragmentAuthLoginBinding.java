/*
 * Binds the views of the fragment_auth_login layout to typed fields so callers can reach them
 * without their own lookups. Callers either call inflate, which builds the layout and then
 * delegates to bind, or pass an already inflated root straight to bind. bind looks up each
 * required child id in a fixed order and stops at the first missing one, reporting its resource
 * name in a NullPointerException. Only when every lookup succeeds does it call the private
 * constructor. The result therefore holds a non-null reference for each field, and getRoot returns
 * the ScrollView the layout was built on.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.syvovio.client.R;

/**
 * Instances come only from bind, directly or through inflate, so a binding never exists with part
 * of its views unresolved.
 */
public final class FragmentAuthLoginBinding implements ViewBinding {
  /**
   * Private so that callers reach the root only through getRoot, which narrows the ViewBinding
   * return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonForgotPassword;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final Button buttonToRegistration;

  @NonNull
  public final TextInputEditText editEmail;

  @NonNull
  public final TextInputEditText editPassword;

  @NonNull
  public final Guideline guidelineEndMargin;

  @NonNull
  public final Guideline guidelineStartMargin;

  @NonNull
  public final TextInputLayout inputEmail;

  @NonNull
  public final TextInputLayout inputPassword;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final TextView textEmailHeader;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textPasswordHeader;

  /**
   * Holds the nested binding built from the view_auth_socials child rather than the raw view, so
   * that layout's own children are reached through it.
   */
  @NonNull
  public final ViewAuthSocialsBinding viewAuthSocials;

  private FragmentAuthLoginBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonForgotPassword, @NonNull Button buttonSubmit,
      @NonNull Button buttonToRegistration, @NonNull TextInputEditText editEmail,
      @NonNull TextInputEditText editPassword, @NonNull Guideline guidelineEndMargin,
      @NonNull Guideline guidelineStartMargin, @NonNull TextInputLayout inputEmail,
      @NonNull TextInputLayout inputPassword, @NonNull FrameLayout progress,
      @NonNull TextView textEmailHeader, @NonNull TextView textHeader,
      @NonNull TextView textPasswordHeader, @NonNull ViewAuthSocialsBinding viewAuthSocials) {
    this.rootView = rootView;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonSubmit = buttonSubmit;
    this.buttonToRegistration = buttonToRegistration;
    this.editEmail = editEmail;
    this.editPassword = editPassword;
    this.guidelineEndMargin = guidelineEndMargin;
    this.guidelineStartMargin = guidelineStartMargin;
    this.inputEmail = inputEmail;
    this.inputPassword = inputPassword;
    this.progress = progress;
    this.textEmailHeader = textEmailHeader;
    this.textHeader = textHeader;
    this.textPasswordHeader = textPasswordHeader;
    this.viewAuthSocials = viewAuthSocials;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that inflate returns the layout's own root
    // rather than the parent. The parent is still passed so the root receives layout params
    // generated for that container. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_auth_login, parent, false);
    // When attachToParent is true, parent must not be null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the view that was not found.
    missingId: {
      // The lookups run in this order and the first missing one wins. For example, if both
      // edit_email and progress are absent, only edit_email is reported, because the block is left
      // at that fourth check.
      id = R.id.button_forgot_password;
      Button buttonForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPassword == null) {
        break missingId;
      }

      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.button_to_registration;
      Button buttonToRegistration = ViewBindings.findChildViewById(rootView, id);
      if (buttonToRegistration == null) {
        break missingId;
      }

      id = R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_password;
      TextInputEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.guideline_end_margin;
      Guideline guidelineEndMargin = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndMargin == null) {
        break missingId;
      }

      id = R.id.guideline_start_margin;
      Guideline guidelineStartMargin = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartMargin == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputLayout inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputLayout inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_email_header;
      TextView textEmailHeader = ViewBindings.findChildViewById(rootView, id);
      if (textEmailHeader == null) {
        break missingId;
      }

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.text_password_header;
      TextView textPasswordHeader = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordHeader == null) {
        break missingId;
      }

      id = R.id.view_auth_socials;
      View viewAuthSocials = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthSocials == null) {
        break missingId;
      }
      // Reached only after the child view was found, so the nested bind is never handed null. It
      // may itself throw if that child lacks its own required views.
      ViewAuthSocialsBinding binding_viewAuthSocials = ViewAuthSocialsBinding.bind(viewAuthSocials);

      // The unchecked cast throws ClassCastException if the given root is not a ScrollView, for
      // example when bind is called on some other layout.
      return new FragmentAuthLoginBinding((ScrollView) rootView, buttonForgotPassword, buttonSubmit,
          buttonToRegistration, editEmail, editPassword, guidelineEndMargin, guidelineStartMargin,
          inputEmail, inputPassword, progress, textEmailHeader, textHeader, textPasswordHeader,
          binding_viewAuthSocials);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
