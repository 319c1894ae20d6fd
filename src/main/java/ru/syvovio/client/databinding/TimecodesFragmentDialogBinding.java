/*
 * Wraps an inflated timecodes_fragment_dialog tree, exposing its root LinearLayout and the
 * RecyclerView timecodesList. inflate builds the tree unattached, optionally adds it to a parent
 * and passes the root to bind, which finds the list by id or throws a NullPointerException
 * carrying the resource name.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class TimecodesFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView timecodesList;

  private TimecodesFragmentDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView timecodesList) {
    this.rootView = rootView;
    this.timecodesList = timecodesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimecodesFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimecodesFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent.
    View root = inflater.inflate(R.layout.timecodes_fragment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimecodesFragmentDialogBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the one that was not found.
    int id;
    missingId: {
      // The id is timecodesList in camel case, unlike the snake_case ids elsewhere, so renaming it
      // in the layout must be matched here.
      id = R.id.timecodesList;
      RecyclerView timecodesList = ViewBindings.findChildViewById(rootView, id);
      if (timecodesList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new TimecodesFragmentDialogBinding((LinearLayout) rootView, timecodesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
