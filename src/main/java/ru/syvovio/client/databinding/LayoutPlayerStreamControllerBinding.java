/*
 * Binds the stream controller layout, whose root is a FrameLayout, and gives typed access to the
 * cast button, its container, the play-pause button and two ToggleImageView toggles. inflate
 * creates the tree and defers to bind. bind looks up the five required children in a fixed order
 * and either returns a holder of final references or throws a NullPointerException naming the
 * first ID it did not find. Nothing is cached beyond these references.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.ToggleImageView;

public final class LayoutPlayerStreamControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A MediaRouteButton from the androidx mediarouter library. It is looked up separately from
   * buttonMediaRouterView, so both IDs must exist in the layout.
   */
  @NonNull
  public final MediaRouteButton buttonMediaRouter;

  @NonNull
  public final FrameLayout buttonMediaRouterView;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final ToggleImageView fullscreen;

  @NonNull
  public final ToggleImageView mute;

  private LayoutPlayerStreamControllerBinding(@NonNull FrameLayout rootView,
      @NonNull MediaRouteButton buttonMediaRouter,
      @NonNull FrameLayout buttonMediaRouterView, @NonNull ImageButton exoPlayPause,
      @NonNull ToggleImageView fullscreen, @NonNull ToggleImageView mute) {
    this.rootView = rootView;
    this.buttonMediaRouter = buttonMediaRouter;
    this.buttonMediaRouterView = buttonMediaRouterView;
    this.exoPlayPause = exoPlayPause;
    this.fullscreen = fullscreen;
    this.mute = mute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerStreamControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching. Because no parent is given, layout parameters
    // declared on the layout's root are not applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerStreamControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_player_stream_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerStreamControllerBinding bind(@NonNull View rootView) {
    // Lookups run in this order: button_media_router, button_media_router_view, exo_play_pause,
    // fullscreen, mute. If both fullscreen and mute were absent, the exception names fullscreen,
    // because the block exits at the first failure.
    int id;
    missingId: {
      id = R.id.button_media_router;
      MediaRouteButton buttonMediaRouter = ViewBindings.findChildViewById(rootView, id);
      if (buttonMediaRouter == null) {
        break missingId;
      }

      id = R.id.button_media_router_view;
      FrameLayout buttonMediaRouterView = ViewBindings.findChildViewById(rootView, id);
      if (buttonMediaRouterView == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ToggleImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.mute;
      ToggleImageView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all five children are found, so a wrongly typed
      // root passes every lookup and then throws ClassCastException here.
      return new LayoutPlayerStreamControllerBinding((FrameLayout) rootView, buttonMediaRouter,
          buttonMediaRouterView, exoPlayPause, fullscreen, mute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
