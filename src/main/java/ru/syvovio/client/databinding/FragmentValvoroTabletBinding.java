/*
 * Gives typed access to the five child views of the fragment_valvoro_tablet layout, using the same
 * field names and view types as the phone binding. The inflate overloads inflate the tablet layout
 * and pass its root to bind. bind can also be called directly on an existing tree. Views are
 * resolved one by one in a fixed order, and the object is constructed only after all of them are
 * found. A missing id ends the lookup with a NullPointerException carrying that id's resource
 * name.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.features.valvoro.widget.timeline.ValvoroTimelineView;

/**
 * Holds the views of fragment_valvoro_tablet; the fields and their checks match the phone binding,
 * so both layouts must keep the same five ids.
 */
public final class FragmentValvoroTabletBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout playerContainerFrame;

  @NonNull
  public final FragmentContainerView playerContainerView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textTvChannelTitle;

  @NonNull
  public final ValvoroTimelineView timeline;

  private FragmentValvoroTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout playerContainerFrame,
      @NonNull FragmentContainerView playerContainerView, @NonNull RecyclerView recycler,
      @NonNull TextView textTvChannelTitle, @NonNull ValvoroTimelineView timeline) {
    this.rootView = rootView;
    this.playerContainerFrame = playerContainerFrame;
    this.playerContainerView = playerContainerView;
    this.recycler = recycler;
    this.textTvChannelTitle = textTvChannelTitle;
    this.timeline = timeline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentValvoroTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the returned root has no parent and no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValvoroTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the tablet layout's root instead of the parent.
    // The parent only supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_valvoro_tablet, parent, false);
    if (attachToParent) {
      // Taken only when attachToParent is true, which needs a non-null parent to add the root to.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValvoroTabletBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails it still identifies the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.player_container_frame;
      // The order here fixes which id is reported. If both player_container_frame and timeline
      // were absent, only player_container_frame would appear in the message.
      FrameLayout playerContainerFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerFrame == null) {
        break missingId;
      }

      id = R.id.player_container_view;
      FragmentContainerView playerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_tv_channel_title;
      TextView textTvChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTvChannelTitle == null) {
        break missingId;
      }

      id = R.id.timeline;
      ValvoroTimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // after the children were found.
      return new FragmentValvoroTabletBinding((ConstraintLayout) rootView, playerContainerFrame,
          playerContainerView, recycler, textTvChannelTitle, timeline);
    }
    // Only reachable via break missingId. The numeric id becomes a readable package:type/name
    // string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
