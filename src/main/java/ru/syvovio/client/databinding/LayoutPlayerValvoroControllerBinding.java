/*
 * Binds the valvoro controller layout, whose root is a LiveStreamControlsView. It gives callers
 * typed references to the play, pause, seek bar, time labels, title panel, quality, subtitle,
 * favorites, go-live, watch-from-beginning and recorded-broadcasts views. inflate builds the tree
 * and defers to bind, which checks the twenty required children in a fixed order, recording each
 * ID before its lookup. bind either returns a holder of final references or throws a
 * NullPointerException naming the first ID not found. The quality and subtitles buttons each have
 * a plain and a DVR-suffixed field, so both variants must be present in the same layout.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView;
import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.ToggleImageView;

/**
 * Binds the valvoro controller layout. The root is a LiveStreamControlsView and is exposed both as
 * the root and as liveStreamControls; all twenty other views are required.
 */
public final class LayoutPlayerValvoroControllerBinding implements ViewBinding {
  /**
   * The same object as liveStreamControls; getRoot returns it through this field.
   */
  @NonNull
  private final LiveStreamControlsView rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageButton favorites;

  @NonNull
  public final ToggleImageView fullscreen;

  @NonNull
  public final LinearLayout goLiveButton;

  /**
   * A ConstraintLayout container found by R.id.layout_dvr. The DVR-suffixed buttons are bound
   * through their own IDs searched from the root, not through this container.
   */
  @NonNull
  public final ConstraintLayout layoutDvr;

  /**
   * Not a child: bind fills this by casting the root, so it never comes from a lookup and cannot
   * cause the missing-view exception.
   */
  @NonNull
  public final LiveStreamControlsView liveStreamControls;

  @NonNull
  public final ToggleImageView mute;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final FrameLayout programTitlePanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton qualityButton;

  /**
   * Bound from R.id.qualityButton_dvr, which is distinct from qualityButton's ID, so the layout
   * must hold both buttons.
   */
  @NonNull
  public final ImageButton qualityButtonDvr;

  @NonNull
  public final LinearLayout recordedBroadcasts;

  @NonNull
  public final FrameLayout seekBarPanel;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView startTime;

  /**
   * Typed as AppCompatButton, while subtitlesButtonDvr is a plain Button. Changing either view's
   * class in the layout requires the matching field type here to change too, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton subtitlesButton;

  @NonNull
  public final Button subtitlesButtonDvr;

  @NonNull
  public final Button watchFromBeginningButton;

  /**
   * Takes all twenty-one references in field order. Only bind calls it, and only after every
   * lookup has succeeded.
   */
  private LayoutPlayerValvoroControllerBinding(@NonNull LiveStreamControlsView rootView,
      @NonNull TextView endTime, @NonNull ImageButton favorites,
      @NonNull ToggleImageView fullscreen, @NonNull LinearLayout goLiveButton,
      @NonNull ConstraintLayout layoutDvr, @NonNull LiveStreamControlsView liveStreamControls,
      @NonNull ToggleImageView mute, @NonNull ImageButton pauseButton,
      @NonNull ImageButton playButton, @NonNull TextView programTitle,
      @NonNull FrameLayout programTitlePanel, @NonNull ProgressBar progressBar,
      @NonNull ImageButton qualityButton, @NonNull ImageButton qualityButtonDvr,
      @NonNull LinearLayout recordedBroadcasts, @NonNull FrameLayout seekBarPanel,
      @NonNull SeekBar seekbar, @NonNull TextView startTime, @NonNull AppCompatButton subtitlesButton,
      @NonNull Button subtitlesButtonDvr, @NonNull Button watchFromBeginningButton) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.favorites = favorites;
    this.fullscreen = fullscreen;
    this.goLiveButton = goLiveButton;
    this.layoutDvr = layoutDvr;
    this.liveStreamControls = liveStreamControls;
    this.mute = mute;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.programTitle = programTitle;
    this.programTitlePanel = programTitlePanel;
    this.progressBar = progressBar;
    this.qualityButton = qualityButton;
    this.qualityButtonDvr = qualityButtonDvr;
    this.recordedBroadcasts = recordedBroadcasts;
    this.seekBarPanel = seekBarPanel;
    this.seekbar = seekbar;
    this.startTime = startTime;
    this.subtitlesButton = subtitlesButton;
    this.subtitlesButtonDvr = subtitlesButtonDvr;
    this.watchFromBeginningButton = watchFromBeginningButton;
  }

  @Override
  @NonNull
  public LiveStreamControlsView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerValvoroControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerValvoroControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the inflater is told not to attach, so the addView below is the
    // only attach. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.layout_player_valvoro_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerValvoroControllerBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so on a break it identifies the first absent view.
    // For example, it holds R.id.pause_button when mute was found but pause_button was not.
    int id;
    missingId: {
      id = R.id.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.favorites;
      ImageButton favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ToggleImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.go_live_button;
      LinearLayout goLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (goLiveButton == null) {
        break missingId;
      }

      id = R.id.layout_dvr;
      ConstraintLayout layoutDvr = ViewBindings.findChildViewById(rootView, id);
      if (layoutDvr == null) {
        break missingId;
      }

      // The root cast sits between the layout_dvr and mute lookups. A root that is not a
      // LiveStreamControlsView therefore throws ClassCastException only after the first five
      // children are found; if one of those is missing, the NullPointerException comes first.
      LiveStreamControlsView liveStreamControls = (LiveStreamControlsView) rootView;

      id = R.id.mute;
      ToggleImageView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.pause_button;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.program_title_panel;
      FrameLayout programTitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (programTitlePanel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qualityButton;
      ImageButton qualityButton = ViewBindings.findChildViewById(rootView, id);
      if (qualityButton == null) {
        break missingId;
      }

      id = R.id.qualityButton_dvr;
      ImageButton qualityButtonDvr = ViewBindings.findChildViewById(rootView, id);
      if (qualityButtonDvr == null) {
        break missingId;
      }

      id = R.id.recordedBroadcasts;
      LinearLayout recordedBroadcasts = ViewBindings.findChildViewById(rootView, id);
      if (recordedBroadcasts == null) {
        break missingId;
      }

      id = R.id.seek_bar_panel;
      FrameLayout seekBarPanel = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPanel == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.subtitlesButton;
      AppCompatButton subtitlesButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesButton == null) {
        break missingId;
      }

      id = R.id.subtitlesButton_dvr;
      Button subtitlesButtonDvr = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesButtonDvr == null) {
        break missingId;
      }

      // The last check: when every earlier view exists and only watch_from_beginning_button is
      // missing, id still holds that ID when the block exits, so the message names it.
      id = R.id.watch_from_beginning_button;
      Button watchFromBeginningButton = ViewBindings.findChildViewById(rootView, id);
      if (watchFromBeginningButton == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. This cast cannot fail, because the same
      // cast already passed before the mute lookup.
      return new LayoutPlayerValvoroControllerBinding((LiveStreamControlsView) rootView, endTime,
          favorites, fullscreen, goLiveButton, layoutDvr, liveStreamControls, mute, pauseButton,
          playButton, programTitle, programTitlePanel, progressBar, qualityButton, qualityButtonDvr,
          recordedBroadcasts, seekBarPanel, seekbar, startTime, subtitlesButton, subtitlesButtonDvr,
          watchFromBeginningButton);
    }
    // Runs only after a break, never after the return above; getResourceName converts the recorded
    // ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
