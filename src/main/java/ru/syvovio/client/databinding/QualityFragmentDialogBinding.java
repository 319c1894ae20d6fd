/*
 * Inflates or wraps quality_fragment_dialog, a LinearLayout whose only bound child is the
 * qualitiesList RecyclerView. Inflation funnels into bind, which either returns a binding with the
 * list present or throws naming the missing id, so callers never receive a null list.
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

public final class QualityFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView qualitiesList;

  private QualityFragmentDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView qualitiesList) {
    this.rootView = rootView;
    this.qualitiesList = qualitiesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root gets the parent's layout params without
    // being added. The addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.quality_fragment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityFragmentDialogBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id the error path can report is qualitiesList.
    missingId: {
      id = R.id.qualitiesList;
      RecyclerView qualitiesList = ViewBindings.findChildViewById(rootView, id);
      if (qualitiesList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new QualityFragmentDialogBinding((LinearLayout) rootView, qualitiesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
