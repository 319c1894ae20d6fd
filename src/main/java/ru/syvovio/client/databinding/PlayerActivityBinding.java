/*
 * Binds the player_activity layout, whose root view is itself the NtvVideoPlayerView. No child
 * lookup happens, so rootView and videoPlayer reference the same object, and bind only checks for
 * null and casts.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.videoplayer.NtvVideoPlayerView;

public final class PlayerActivityBinding implements ViewBinding {
  @NonNull
  private final NtvVideoPlayerView rootView;

  @NonNull
  public final NtvVideoPlayerView videoPlayer;

  private PlayerActivityBinding(@NonNull NtvVideoPlayerView rootView,
      @NonNull NtvVideoPlayerView videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public NtvVideoPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout params here; attachToParent true then calls addView, so
    // it requires a non-null parent.
    View root = inflater.inflate(R.layout.player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerActivityBinding bind(@NonNull View rootView) {
    // Fails with a NullPointerException naming rootView before the cast can be reached with null.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other type throws ClassCastException here.
    NtvVideoPlayerView videoPlayer = (NtvVideoPlayerView) rootView;

    return new PlayerActivityBinding((NtvVideoPlayerView) rootView, videoPlayer);
  }
}
