/*
 * Holds typed references to the views of the activity_main layout: a ConstraintLayout root with
 * three image buttons, four frame layouts, a TitlePageIndicator and a bottom view. inflate builds
 * the layout and passes its root to bind. bind looks up every required child by ID in a fixed
 * order, then either constructs the binding or throws, naming the first ID it could not find. All
 * fields are final, so once built the binding only exposes the views and never looks them up
 * again.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TitlePageIndicator;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonFilter;

  @NonNull
  public final ImageButton buttonFont;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout controllerLayout;

  @NonNull
  public final FrameLayout fullscreen;

  @NonNull
  public final TitlePageIndicator indicator;

  @NonNull
  public final FrameLayout slidecontent;

  @NonNull
  public final View viewBottom;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton buttonBack,
      @NonNull ImageButton buttonFilter, @NonNull ImageButton buttonFont,
      @NonNull FrameLayout content, @NonNull FrameLayout controllerLayout,
      @NonNull FrameLayout fullscreen, @NonNull TitlePageIndicator indicator,
      @NonNull FrameLayout slidecontent, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonFilter = buttonFilter;
    this.buttonFont = buttonFont;
    this.content = content;
    this.controllerLayout = controllerLayout;
    this.fullscreen = fullscreen;
    this.indicator = indicator;
    this.slidecontent = slidecontent;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // done separately below, so calling with attachToParent true and a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before the lookup, so a break leaves id holding the missing view's
    // ID. If button_back and button_font are both absent, the error names button_back only,
    // because the checks stop at the first failure.
    missingId: {
      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_filter;
      ImageButton buttonFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.button_font;
      ImageButton buttonFont = ViewBindings.findChildViewById(rootView, id);
      if (buttonFont == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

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

      id = R.id.indicator;
      TitlePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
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

      // The cast assumes the layout root is a ConstraintLayout; bind on any other root type throws
      // ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, buttonBack, buttonFilter,
          buttonFont, content, controllerLayout, fullscreen, indicator, slidecontent, viewBottom);
    }
    // Turns the numeric ID into its resource name in the package:type/entry form, so the message
    // names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
