/*
 * Binds the timeline layout: a ValvoroAirButton, a timeline RecyclerView and a time text. Both
 * inflate overloads inflate detached, attach to parent on request and call bind. bind resolves the
 * three ids in order and builds the binding only if all are found.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.features.valvoro.widget.ValvoroAirButton;

/**
 * Holds the views of view_valvoro_timeline under a FrameLayout root. Any other root type fails the
 * cast in bind.
 */
public final class ViewValvoroTimelineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ValvoroAirButton airButton;

  @NonNull
  public final RecyclerView recyclerTimeline;

  @NonNull
  public final TextView textTime;

  private ViewValvoroTimelineBinding(@NonNull FrameLayout rootView,
      @NonNull ValvoroAirButton airButton, @NonNull RecyclerView recyclerTimeline,
      @NonNull TextView textTime) {
    this.rootView = rootView;
    this.airButton = airButton;
    this.recyclerTimeline = recyclerTimeline;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewValvoroTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left unattached, so the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewValvoroTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only takes layout params from parent; attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_valvoro_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewValvoroTimelineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the return to the error code with id set to the lookup that failed, such
    // as R.id.recycler_timeline if air_button was found but the list was not.
    missingId: {
      id = R.id.air_button;
      // The found view must be a ValvoroAirButton; another class with this id throws
      // ClassCastException at this assignment.
      ValvoroAirButton airButton = ViewBindings.findChildViewById(rootView, id);
      if (airButton == null) {
        break missingId;
      }

      id = R.id.recycler_timeline;
      RecyclerView recyclerTimeline = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTimeline == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      return new ViewValvoroTimelineBinding((FrameLayout) rootView, airButton, recyclerTimeline,
          textTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
