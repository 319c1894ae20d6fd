/*
 * Wraps an inflated layout_player_vod_controller tree so callers reach its root FrameLayout and
 * eleven child views through final fields instead of repeated lookups. Both inflate overloads
 * create the tree unattached, optionally add it to a parent, and then pass the root to bind, the
 * one place where views are found. bind resolves the children by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so the constructor runs, and an
 * instance exists, only when every field can be filled.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import ru.syvovio.client.R;

public final class LayoutPlayerVodControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MediaRouteButton buttonMediaRouter;

  @NonNull
  public final FrameLayout buttonMediaRouterView;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final ImageButton buttonTimeCodes;

  @NonNull
  public final ImageView exoCastConnected;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  private LayoutPlayerVodControllerBinding(@NonNull FrameLayout rootView,
      @NonNull MediaRouteButton buttonMediaRouter, @NonNull FrameLayout buttonMediaRouterView,
      @NonNull ImageButton buttonSettings, @NonNull ImageButton buttonTimeCodes,
      @NonNull ImageView exoCastConnected, @NonNull TextView exoDuration,
      @NonNull ImageButton exoFfwd, @NonNull ImageButton exoPlayPause,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageButton exoRew) {
    this.rootView = rootView;
    this.buttonMediaRouter = buttonMediaRouter;
    this.buttonMediaRouterView = buttonMediaRouterView;
    this.buttonSettings = buttonSettings;
    this.buttonTimeCodes = buttonTimeCodes;
    this.exoCastConnected = exoCastConnected;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerVodControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached, so the
    // caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerVodControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than the
    // parent; parent still supplies layout params, and attachment happens separately below, so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.layout_player_vod_controller, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerVodControllerBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the one that was not found.
    int id;
    // Lookups run in this order and the first failure wins: if button_settings and exo_rew are
    // both absent, the message names button_settings.
    missingId: {
      id = R.id.button_media_router;
      // findChildViewById returns null when no descendant has the id; its generic result is cast
      // to the local's type, so a view with the right id but another class fails with
      // ClassCastException instead.
      MediaRouteButton buttonMediaRouter = ViewBindings.findChildViewById(rootView, id);
      if (buttonMediaRouter == null) {
        break missingId;
      }

      id = R.id.button_media_router_view;
      FrameLayout buttonMediaRouterView = ViewBindings.findChildViewById(rootView, id);
      if (buttonMediaRouterView == null) {
        break missingId;
      }

      id = R.id.button_settings;
      ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.button_time_codes;
      ImageButton buttonTimeCodes = ViewBindings.findChildViewById(rootView, id);
      if (buttonTimeCodes == null) {
        break missingId;
      }

      id = R.id.exo_cast_connected;
      ImageView exoCastConnected = ViewBindings.findChildViewById(rootView, id);
      if (exoCastConnected == null) {
        break missingId;
      }

      // The duration, fast-forward, position, progress and rewind ids come from the
      // ru.welsavia.channelone.tv1player R class, not this app's R, so the layout must use those
      // ids for these views.
      id = ru.welsavia.channelone.tv1player.R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = ru.welsavia.channelone.tv1player.R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      // Unlike its neighbours in this group, exo_play_pause is read from this app's R class.
      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = ru.welsavia.channelone.tv1player.R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = ru.welsavia.channelone.tv1player.R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = ru.welsavia.channelone.tv1player.R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      return new LayoutPlayerVodControllerBinding((FrameLayout) rootView, buttonMediaRouter,
          buttonMediaRouterView, buttonSettings, buttonTimeCodes, exoCastConnected, exoDuration,
          exoFfwd, exoPlayPause, exoPosition, exoProgress, exoRew);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
