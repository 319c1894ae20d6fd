/*
 * Wraps the fragment_age_pin_need_auth layout, whose LinearLayout root must contain a button with
 * ID button_auth. Instances come only from inflate() or bind(), and bind() throws rather than
 * return an object with that button missing.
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

/**
 * View binding for fragment_age_pin_need_auth, the prompt to sign in before an 18+ video.
 */
public final class FragmentAgePinNeedAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAuth;

  private FragmentAgePinNeedAuthBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAuth) {
    this.rootView = rootView;
    this.buttonAuth = buttonAuth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgePinNeedAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgePinNeedAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind() casts to
    // LinearLayout; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_age_pin_need_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgePinNeedAuthBinding bind(@NonNull View rootView) {
    int id;
    // With one required view the labeled block has a single failure path: a missing button_auth
    // leaves id set to it, and the exception below carries its resource name.
    missingId: {
      id = R.id.button_auth;
      Button buttonAuth = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuth == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentAgePinNeedAuthBinding((LinearLayout) rootView, buttonAuth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
