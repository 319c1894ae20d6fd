/*
 * Gives typed access to the social sign-in layout: five image buttons and a header text under a
 * ConstraintLayout root. Both inflate overloads build the tree detached, optionally add it to a
 * parent, then pass it to bind. bind finds every child by id and fills the final fields through
 * the private constructor. bind also works on a tree inflated elsewhere, as long as all six ids
 * are present.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class ViewAuthSocialsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonSocialGoogle;

  @NonNull
  public final ImageButton buttonSocialOk;

  @NonNull
  public final ImageButton buttonSocialTelegram;

  @NonNull
  public final ImageButton buttonSocialVk;

  @NonNull
  public final ImageButton buttonSocialYandex;

  @NonNull
  public final TextView textSocialsHeader;

  private ViewAuthSocialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonSocialGoogle, @NonNull ImageButton buttonSocialOk,
      @NonNull ImageButton buttonSocialTelegram, @NonNull ImageButton buttonSocialVk,
      @NonNull ImageButton buttonSocialYandex, @NonNull TextView textSocialsHeader) {
    this.rootView = rootView;
    this.buttonSocialGoogle = buttonSocialGoogle;
    this.buttonSocialOk = buttonSocialOk;
    this.buttonSocialTelegram = buttonSocialTelegram;
    this.buttonSocialVk = buttonSocialVk;
    this.buttonSocialYandex = buttonSocialYandex;
    this.textSocialsHeader = textSocialsHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthSocialsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater neither attaches the root nor gives it layout params, so the
    // caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthSocialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params and attaching happens
    // below, so attachToParent true with a null parent ends in NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_auth_socials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthSocialsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it naming the first missing view; with
    // button_social_ok and button_social_vk both absent, only button_social_ok is reported.
    missingId: {
      id = R.id.button_social_google;
      ImageButton buttonSocialGoogle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSocialGoogle == null) {
        break missingId;
      }

      id = R.id.button_social_ok;
      ImageButton buttonSocialOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonSocialOk == null) {
        break missingId;
      }

      id = R.id.button_social_telegram;
      ImageButton buttonSocialTelegram = ViewBindings.findChildViewById(rootView, id);
      if (buttonSocialTelegram == null) {
        break missingId;
      }

      id = R.id.button_social_vk;
      ImageButton buttonSocialVk = ViewBindings.findChildViewById(rootView, id);
      if (buttonSocialVk == null) {
        break missingId;
      }

      id = R.id.button_social_yandex;
      ImageButton buttonSocialYandex = ViewBindings.findChildViewById(rootView, id);
      if (buttonSocialYandex == null) {
        break missingId;
      }

      id = R.id.text_socials_header;
      TextView textSocialsHeader = ViewBindings.findChildViewById(rootView, id);
      if (textSocialsHeader == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six views are found, so a missing child is
      // reported before a wrong root type.
      return new ViewAuthSocialsBinding((ConstraintLayout) rootView, buttonSocialGoogle,
          buttonSocialOk, buttonSocialTelegram, buttonSocialVk, buttonSocialYandex,
          textSocialsHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
