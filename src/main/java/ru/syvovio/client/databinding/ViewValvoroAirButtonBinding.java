/*
 * Gives the air button layout's two arrow images as typed fields. inflate adds the layout's views
 * to the required parent and binds that parent. bind looks up the left arrow, then the right, and
 * throws NullPointerException naming the first one not found.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

/**
 * Binding for view_valvoro_air_button, whose views are merged into a caller-supplied parent. That
 * parent serves as the root.
 */
public final class ViewValvoroAirButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageArrowLeft;

  @NonNull
  public final ImageView imageArrowRight;

  private ViewValvoroAirButtonBinding(@NonNull View rootView,
      @NonNull ImageView imageArrowLeft, @NonNull ImageView imageArrowRight) {
    this.rootView = rootView;
    this.imageArrowLeft = imageArrowLeft;
    this.imageArrowRight = imageArrowRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewValvoroAirButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails with the name parent instead of failing
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches when given a parent, so the arrows land among parent's
    // children, where bind searches for them.
    inflater.inflate(R.layout.view_valvoro_air_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewValvoroAirButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.image_arrow_left;
      ImageView imageArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowLeft == null) {
        break missingId;
      }

      id = R.id.image_arrow_right;
      ImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      // No cast: the root stays the plain View passed in, so any container type works.
      return new ViewValvoroAirButtonBinding(rootView, imageArrowLeft, imageArrowRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
