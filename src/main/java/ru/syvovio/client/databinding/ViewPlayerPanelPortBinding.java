/*
 * Inflates or wraps view_player_panel_port, a RelativeLayout panel carrying back, forward,
 * play/pause and previous image buttons, a progress seek bar, a volume seek bar, and the two time
 * text views. Every instance comes from bind, which finds eight children by id one after another
 * and throws a NullPointerException naming the first missing one. relativeControl is not searched
 * for but taken as the root itself, so that field and getRoot refer to one view. Both inflate
 * overloads route through bind, so the same checks apply whether the caller inflates or wraps an
 * existing view.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.SeekBarPlayerProgress;
import ru.syvovio.client.ui.view.SeekBarPlayerVolume;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ViewPlayerPanelPortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonForvard;

  @NonNull
  public final ImageButton buttonPlayPause;

  @NonNull
  public final ImageButton buttonPrev;

  /**
   * Always the same view as rootView; bind fills it from the root cast rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout relativeControl;

  @NonNull
  public final SeekBarPlayerProgress seekProgress;

  @NonNull
  public final SeekBarPlayerVolume seekVolume;

  @NonNull
  public final TypefaceTextView textTimeAfter;

  @NonNull
  public final TypefaceTextView textTimeBefore;

  private ViewPlayerPanelPortBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull ImageButton buttonForvard,
      @NonNull ImageButton buttonPlayPause, @NonNull ImageButton buttonPrev,
      @NonNull RelativeLayout relativeControl, @NonNull SeekBarPlayerProgress seekProgress,
      @NonNull SeekBarPlayerVolume seekVolume, @NonNull TypefaceTextView textTimeAfter,
      @NonNull TypefaceTextView textTimeBefore) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonForvard = buttonForvard;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonPrev = buttonPrev;
    this.relativeControl = relativeControl;
    this.seekProgress = seekProgress;
    this.seekVolume = seekVolume;
    this.textTimeAfter = textTimeAfter;
    this.textTimeBefore = textTimeBefore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerPanelPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerPanelPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets a non-null parent size the root without adding it; the explicit addView
    // below handles attachToParent and fails if parent is null.
    View root = inflater.inflate(R.layout.view_player_panel_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerPanelPortBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup leaves the labeled block with id set to the view that was not found.
    missingId: {
      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_forvard;
      ImageButton buttonForvard = ViewBindings.findChildViewById(rootView, id);
      if (buttonForvard == null) {
        break missingId;
      }

      id = R.id.button_play_pause;
      ImageButton buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.button_prev;
      ImageButton buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      // Taken from the root without a search. A root that is not a RelativeLayout throws
      // ClassCastException here, after the four button lookups have already succeeded.
      RelativeLayout relativeControl = (RelativeLayout) rootView;

      id = R.id.seek_progress;
      SeekBarPlayerProgress seekProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekProgress == null) {
        break missingId;
      }

      // Reached only when seek_progress was found, so a missing volume bar is reported as
      // seek_volume.
      id = R.id.seek_volume;
      SeekBarPlayerVolume seekVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekVolume == null) {
        break missingId;
      }

      id = R.id.text_time_after;
      TypefaceTextView textTimeAfter = ViewBindings.findChildViewById(rootView, id);
      if (textTimeAfter == null) {
        break missingId;
      }

      id = R.id.text_time_before;
      TypefaceTextView textTimeBefore = ViewBindings.findChildViewById(rootView, id);
      if (textTimeBefore == null) {
        break missingId;
      }

      // rootView appears twice in this call, as the root and as relativeControl, so both fields
      // end up holding the same RelativeLayout.
      return new ViewPlayerPanelPortBinding((RelativeLayout) rootView, buttonBack, buttonForvard,
          buttonPlayPause, buttonPrev, relativeControl, seekProgress, seekVolume, textTimeAfter,
          textTimeBefore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with every button present but text_time_after missing, the message ends in
    // id/text_time_after and text_time_before is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
