/*
 * Binds the views of the fragment_auth_register layout to typed fields, using the same
 * inflate-then-bind flow as the login binding. Both inflate overloads end in bind, which searches
 * for eighteen required children in a fixed order. The first child it cannot find is reported by
 * resource name in a NullPointerException, and no binding is returned. On success the private
 * constructor stores every view, the nested socials binding and the ScrollView root, which getRoot
 * exposes. Callers get the name, email and password inputs, the privacy-policy checkbox and the
 * buttons without calling findViewById themselves.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * A binding can only be created by bind, so each public field refers to a view that was actually
 * present in the layout.
 */
public final class FragmentAuthRegisterBinding implements ViewBinding {
  /**
   * The layout root, also the object bind was given, cast to ScrollView. It is kept private and
   * exposed through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final Button buttonToLogin;

  /**
   * A CheckBox rather than a Button. Its lookup fails with a ClassCastException, not the
   * missing-view error, if the view under check_privacy_policy has another class.
   */
  @NonNull
  public final CheckBox checkPrivacyPolicy;

  @NonNull
  public final TextInputEditText editEmail;

  @NonNull
  public final TextInputEditText editName;

  @NonNull
  public final TextInputEditText editPassword;

  @NonNull
  public final Guideline guidelineEndMargin;

  @NonNull
  public final Guideline guidelineStartMargin;

  @NonNull
  public final TextInputLayout inputEmail;

  @NonNull
  public final TextInputLayout inputName;

  @NonNull
  public final TextInputLayout inputPassword;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final TextView textEmailHeader;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textNameHeader;

  @NonNull
  public final TextView textPasswordDescription;

  @NonNull
  public final TextView textPasswordHeader;

  /**
   * Wraps the view_auth_socials child in its own binding, so its inner views are resolved when
   * this binding is built, not later.
   */
  @NonNull
  public final ViewAuthSocialsBinding viewAuthSocials;

  /**
   * Only bind invokes this, after each of the eighteen lookups succeeded, which is why every field
   * is non-null.
   */
  private FragmentAuthRegisterBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonSubmit, @NonNull Button buttonToLogin,
      @NonNull CheckBox checkPrivacyPolicy, @NonNull TextInputEditText editEmail,
      @NonNull TextInputEditText editName, @NonNull TextInputEditText editPassword,
      @NonNull Guideline guidelineEndMargin, @NonNull Guideline guidelineStartMargin,
      @NonNull TextInputLayout inputEmail, @NonNull TextInputLayout inputName,
      @NonNull TextInputLayout inputPassword, @NonNull FrameLayout progress,
      @NonNull TextView textEmailHeader, @NonNull TextView textHeader,
      @NonNull TextView textNameHeader, @NonNull TextView textPasswordDescription,
      @NonNull TextView textPasswordHeader, @NonNull ViewAuthSocialsBinding viewAuthSocials) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.buttonToLogin = buttonToLogin;
    this.checkPrivacyPolicy = checkPrivacyPolicy;
    this.editEmail = editEmail;
    this.editName = editName;
    this.editPassword = editPassword;
    this.guidelineEndMargin = guidelineEndMargin;
    this.guidelineStartMargin = guidelineStartMargin;
    this.inputEmail = inputEmail;
    this.inputName = inputName;
    this.inputPassword = inputPassword;
    this.progress = progress;
    this.textEmailHeader = textEmailHeader;
    this.textHeader = textHeader;
    this.textNameHeader = textNameHeader;
    this.textPasswordDescription = textPasswordDescription;
    this.textPasswordHeader = textPasswordHeader;
    this.viewAuthSocials = viewAuthSocials;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container: the root gets no parent layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned View is the layout
    // root that bind needs, not the parent.
    View root = inflater.inflate(R.layout.fragment_auth_register, parent, false);
    // Manual attachment dereferences parent, so a true flag with a null parent is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, binding works on the inflated root, so the result is
    // the same in both cases.
    return bind(root);
  }

  @NonNull
  public static FragmentAuthRegisterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Every successful lookup falls through to the return inside the block. Only a break reaches
    // the code after it, with id set to the failing lookup.
    missingId: {
      // Checks follow this fixed list. For example, if check_privacy_policy and text_name_header
      // are both missing, the exception names check_privacy_policy, the third lookup, and the rest
      // are never searched.
      id = R.id.button_submit;
      Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.button_to_login;
      Button buttonToLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonToLogin == null) {
        break missingId;
      }

      id = R.id.check_privacy_policy;
      CheckBox checkPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (checkPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_name;
      TextInputEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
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

      id = R.id.input_name;
      TextInputLayout inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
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

      id = R.id.text_name_header;
      TextView textNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (textNameHeader == null) {
        break missingId;
      }

      id = R.id.text_password_description;
      TextView textPasswordDescription = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordDescription == null) {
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
      // Built only after the child was found. Any exception from the nested bind propagates out of
      // this method.
      ViewAuthSocialsBinding binding_viewAuthSocials = ViewAuthSocialsBinding.bind(viewAuthSocials);

      // The cast fails with ClassCastException when the root passed to bind is not a ScrollView.
      return new FragmentAuthRegisterBinding((ScrollView) rootView, buttonSubmit, buttonToLogin,
          checkPrivacyPolicy, editEmail, editName, editPassword, guidelineEndMargin,
          guidelineStartMargin, inputEmail, inputName, inputPassword, progress, textEmailHeader,
          textHeader, textNameHeader, textPasswordDescription, textPasswordHeader,
          binding_viewAuthSocials);
    }
    // Resolves the id of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
