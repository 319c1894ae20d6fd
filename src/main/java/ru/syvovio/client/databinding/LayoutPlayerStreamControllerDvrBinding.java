/*
 * Binds the DVR form of the stream controller. Its ConstraintLayout root holds cast controls, a
 * play-pause button, two ToggleImageView toggles, an ImageView named point, and ExoPlayer's
 * DefaultTimeBar with position and duration TextViews. bind resolves nine required children in a
 * fixed order, mixing IDs from this app's R class with three from another package's R class. It
 * returns a holder of final references or throws a NullPointerException naming the first missing
 * ID. inflate only creates the tree and calls bind, so both entry points check the same set of
 * views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.ToggleImageView;

public final class LayoutPlayerStreamControllerDvrBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which returns it typed as a ConstraintLayout rather
   * than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MediaRouteButton buttonMediaRouter;

  @NonNull
  public final FrameLayout buttonMediaRouterView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  /**
   * A DefaultTimeBar from the ExoPlayer UI library, typed here so callers can use its time bar
   * methods without casting.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ToggleImageView fullscreen;

  @NonNull
  public final ToggleImageView mute;

  @NonNull
  public final ImageView point;

  private LayoutPlayerStreamControllerDvrBinding(@NonNull ConstraintLayout rootView,
      @NonNull MediaRouteButton buttonMediaRouter, @NonNull FrameLayout buttonMediaRouterView,
      @NonNull TextView exoDuration, @NonNull ImageButton exoPlayPause,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ToggleImageView fullscreen, @NonNull ToggleImageView mute, @NonNull ImageView point) {
    this.rootView = rootView;
    this.buttonMediaRouter = buttonMediaRouter;
    this.buttonMediaRouterView = buttonMediaRouterView;
    this.exoDuration = exoDuration;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.fullscreen = fullscreen;
    this.mute = mute;
    this.point = point;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerStreamControllerDvrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerStreamControllerDvrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below so the root is added at most once. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_player_stream_controller_dvr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerStreamControllerDvrBinding bind(@NonNull View rootView) {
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

      // This ID and the next two come from the other package's R class, not ru.syvovio.client.R.
      // findChildViewById compares only the integer, so the layout must carry exactly those IDs.
      id = ru.welsavia.channelone.tv1player.R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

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

      // point is the last required view, so a layout missing only point still runs all eight
      // earlier lookups before the exception reports point's resource name.
      id = R.id.point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      return new LayoutPlayerStreamControllerDvrBinding((ConstraintLayout) rootView,
          buttonMediaRouter, buttonMediaRouterView, exoDuration, exoPlayPause, exoPosition,
          exoProgress, fullscreen, mute, point);
    }
    // getResourceName turns the last assigned id into its full resource name, including package
    // and type, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
