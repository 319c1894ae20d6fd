/*
 * Binds the activity_main_land layout, whose ConstraintLayout root holds two
 * CustomHorizontalScrollView instances, two LinearLayouts, three frame layouts and a bottom view.
 * inflate creates the view tree and delegates to bind. bind resolves all eight required children
 * in declaration order and, if any is absent, throws, naming the first ID it cannot find. It uses
 * the same controllerLayout, fullscreen, slidecontent and view_bottom IDs as ActivityMainBinding,
 * but has no buttons, content frame or indicator.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.CustomHorizontalScrollView;

public final class ActivityMainLandBinding implements ViewBinding {
  /**
   * Root view kept private; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout controllerLayout;

  @NonNull
  public final FrameLayout fullscreen;

  @NonNull
  public final LinearLayout scrollContent;

  @NonNull
  public final LinearLayout scrollContentTitles;

  @NonNull
  public final CustomHorizontalScrollView scrollViewContent;

  @NonNull
  public final CustomHorizontalScrollView scrollViewContentTitles;

  @NonNull
  public final FrameLayout slidecontent;

  @NonNull
  public final View viewBottom;

  private ActivityMainLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout controllerLayout, @NonNull FrameLayout fullscreen,
      @NonNull LinearLayout scrollContent, @NonNull LinearLayout scrollContentTitles,
      @NonNull CustomHorizontalScrollView scrollViewContent,
      @NonNull CustomHorizontalScrollView scrollViewContentTitles,
      @NonNull FrameLayout slidecontent, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.controllerLayout = controllerLayout;
    this.fullscreen = fullscreen;
    this.scrollContent = scrollContent;
    this.scrollContentTitles = scrollContentTitles;
    this.scrollViewContent = scrollViewContent;
    this.scrollViewContentTitles = scrollViewContentTitles;
    this.slidecontent = slidecontent;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that container without adding
    // it. The add happens only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_main_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainLandBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block replaces a chain of nested ifs: any missing view breaks out to the error
    // path with id still set to the ID just tried. For example, if scroll_content is absent,
    // controllerLayout and fullscreen have already been found and the message names
    // scroll_content.
    missingId: {
      id = R.id.controllerLayout;
      FrameLayout controllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (controllerLayout == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      FrameLayout fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      LinearLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_content_titles;
      LinearLayout scrollContentTitles = ViewBindings.findChildViewById(rootView, id);
      if (scrollContentTitles == null) {
        break missingId;
      }

      // The two scroll views are looked up after the two LinearLayouts; this order decides which
      // ID is reported when several are missing.
      id = R.id.scroll_view_content;
      CustomHorizontalScrollView scrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContent == null) {
        break missingId;
      }

      id = R.id.scroll_view_content_titles;
      CustomHorizontalScrollView scrollViewContentTitles = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContentTitles == null) {
        break missingId;
      }

      id = R.id.slidecontent;
      FrameLayout slidecontent = ViewBindings.findChildViewById(rootView, id);
      if (slidecontent == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; casting the root to ConstraintLayout throws
      // if the layout's root is another type.
      return new ActivityMainLandBinding((ConstraintLayout) rootView, controllerLayout, fullscreen,
          scrollContent, scrollContentTitles, scrollViewContent, scrollViewContentTitles,
          slidecontent, viewBottom);
    }
    // getResourceName gives the ID's readable resource name, so the NullPointerException message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
