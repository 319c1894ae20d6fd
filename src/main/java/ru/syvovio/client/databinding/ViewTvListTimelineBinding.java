/*
 * Inflates or wraps view_tv_list_timeline, a ConstraintLayout with an air image, a timeline
 * RecyclerView and a time text view. Both inflate overloads pass the root to bind, which looks up
 * image_air, recycler_timeline and text_time in that order. It builds the binding only when all
 * three exist, and otherwise throws with the first missing id's resource name.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ViewTvListTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAir;

  @NonNull
  public final RecyclerView recyclerTimeline;

  @NonNull
  public final TypefaceTextView textTime;

  private ViewTvListTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAir, @NonNull RecyclerView recyclerTimeline,
      @NonNull TypefaceTextView textTime) {
    this.rootView = rootView;
    this.imageAir = imageAir;
    this.recyclerTimeline = recyclerTimeline;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTvListTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTvListTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false sizes the root's layout params from parent without adding
    // it; attachToParent true then calls addView, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tv_list_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTvListTimelineBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each lookup, so the error path after the block always reports
    // the lookup that failed.
    missingId: {
      id = R.id.image_air;
      ImageView imageAir = ViewBindings.findChildViewById(rootView, id);
      if (imageAir == null) {
        break missingId;
      }

      id = R.id.recycler_timeline;
      RecyclerView recyclerTimeline = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTimeline == null) {
        break missingId;
      }

      id = R.id.text_time;
      TypefaceTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; otherwise this cast throws ClassCastException
      // even though all three children were found.
      return new ViewTvListTimelineBinding((ConstraintLayout) rootView, imageAir, recyclerTimeline,
          textTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with image_air present and recycler_timeline absent, text_time is never looked
    // up and the message ends in id/recycler_timeline.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
