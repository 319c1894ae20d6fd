/*
 * Holds the views of one inflated schedule program item: its root and four children, each in a
 * final field. Both inflate overloads end in bind. bind looks up each required id under the root
 * and builds an instance only when every one is found, so a returned binding never has a null
 * field.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

/**
 * Binds the views of item_list_valvoro_schedule_item_program to typed fields. The layout root must
 * be a ConstraintLayout, because bind casts it to one.
 */
public final class ItemListValvoroScheduleItemProgramBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textCenz;

  @NonNull
  public final TextView textOuttime;

  @NonNull
  public final TextView textTitle;

  private ItemListValvoroScheduleItemProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView textCenz, @NonNull TextView textOuttime,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.textCenz = textCenz;
    this.textOuttime = textOuttime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListValvoroScheduleItemProgramBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListValvoroScheduleItemProgramBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, if given, only supplies layout params and
    // the addView below does the attaching. If attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_list_valvoro_schedule_item_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListValvoroScheduleItemProgramBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the first id not found; the lookup
    // order decides which missing view is named.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_cenz;
      TextView textCenz = ViewBindings.findChildViewById(rootView, id);
      if (textCenz == null) {
        break missingId;
      }

      id = R.id.text_outtime;
      TextView textOuttime = ViewBindings.findChildViewById(rootView, id);
      if (textOuttime == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast is reached only after all four lookups succeed, and it throws ClassCastException
      // for any other root type.
      return new ItemListValvoroScheduleItemProgramBinding((ConstraintLayout) rootView, progress,
          textCenz, textOuttime, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
