/*
 * Binds the fragment_container_tablet layout, a LinearLayout root with one required FrameLayout
 * child, to typed references. inflate passes the inflated root to bind. bind looks the FrameLayout
 * up by id below the root and throws a NullPointerException naming that id if it is absent, so
 * FragmentContainer is never null on a built instance.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class FragmentContainerTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout FragmentContainer;

  private FragmentContainerTabletBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout FragmentContainer) {
    this.rootView = rootView;
    this.FragmentContainer = FragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, which bind casts to
    // LinearLayout. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_container_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerTabletBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.___fragment_container;
      FrameLayout FragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (FragmentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentContainerTabletBinding((LinearLayout) rootView, FragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
