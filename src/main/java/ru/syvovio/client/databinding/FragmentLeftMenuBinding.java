/*
 * Binds the fragment_left_menu layout, a LinearLayout root, to typed references for the root and
 * three children. linearMain is the root itself, taken by a cast rather than a lookup, so it and
 * getRoot return the same view. bind then requires linear_scrollable, scoll_view and
 * view_below_scroll to exist below the root. The first missing one is named in a
 * NullPointerException.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class FragmentLeftMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearMain;

  @NonNull
  public final LinearLayout linearScrollable;

  @NonNull
  public final ScrollView scollView;

  /**
   * Typed as plain View, so a view of any class carrying that id satisfies the binding.
   */
  @NonNull
  public final View viewBelowScroll;

  private FragmentLeftMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearMain,
      @NonNull LinearLayout linearScrollable, @NonNull ScrollView scollView,
      @NonNull View viewBelowScroll) {
    this.rootView = rootView;
    this.linearMain = linearMain;
    this.linearScrollable = linearScrollable;
    this.scollView = scollView;
    this.viewBelowScroll = viewBelowScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeftMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add getRoot() to a container for the root's layout_
    // attributes to apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself, which bind casts. attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_left_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeftMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the root is taken directly. The cast
      // comes before any lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException before any missing id is checked.
      LinearLayout linearMain = (LinearLayout) rootView;
      id = R.id.linear_scrollable;
      LinearLayout linearScrollable = ViewBindings.findChildViewById(rootView, id);
      if (linearScrollable == null) {
        break missingId;
      }

      id = R.id.scoll_view;
      ScrollView scollView = ViewBindings.findChildViewById(rootView, id);
      if (scollView == null) {
        break missingId;
      }

      id = R.id.view_below_scroll;
      View viewBelowScroll = ViewBindings.findChildViewById(rootView, id);
      if (viewBelowScroll == null) {
        break missingId;
      }

      return new FragmentLeftMenuBinding((LinearLayout) rootView, linearMain, linearScrollable,
          scollView, viewBelowScroll);
    }
    // id holds the lookup that failed. For example, a missing scoll_view is reported after
    // linear_scrollable was found, and view_below_scroll is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
