/*
 * Binds the fragment_face_concrete layout, a LinearLayout root, to typed references for its six
 * children, including an AsyncImageView and a SocialButtonsContainer. Both inflate overloads end
 * in bind, which looks each child up by id below the root. The private constructor runs only after
 * all six are found, so every public field is non-null. A missing id stops binding with a
 * NullPointerException that names it.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.SocialButtonsContainer;

public final class FragmentFaceConcreteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final SocialButtonsContainer socialButtons;

  @NonNull
  public final TextView textGroup;

  @NonNull
  public final TextView textTitle;

  /**
   * container and linear share a type, as do textGroup and textTitle. Swapping arguments in bind's
   * call would compile and silently misbind, so keep the parameter and argument orders matched.
   */
  private FragmentFaceConcreteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull AsyncImageView imageItem,
      @NonNull LinearLayout linear, @NonNull SocialButtonsContainer socialButtons,
      @NonNull TextView textGroup, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.container = container;
    this.imageItem = imageItem;
    this.linear = linear;
    this.socialButtons = socialButtons;
    this.textGroup = textGroup;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaceConcreteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes stay unapplied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaceConcreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout root that bind's cast needs.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_face_concrete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaceConcreteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // The search starts below rootView, so an id carried only by the root itself would not be
      // found here and would end in the throw.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.social_buttons;
      SocialButtonsContainer socialButtons = ViewBindings.findChildViewById(rootView, id);
      if (socialButtons == null) {
        break missingId;
      }

      id = R.id.text_group;
      TextView textGroup = ViewBindings.findChildViewById(rootView, id);
      if (textGroup == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. It runs only after
      // all six lookups succeed.
      return new FragmentFaceConcreteBinding((LinearLayout) rootView, container, imageItem, linear,
          socialButtons, textGroup, textTitle);
    }
    // Runs only after a break, with id set to the lookup that failed. For example, a missing
    // social_buttons is reported after three successful lookups, and text_group and text_title are
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
