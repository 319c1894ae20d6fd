/*
 * Binds one inflated timeline item: its ConstraintLayout root and fifteen children, five TextViews
 * and ten plain Views, each held in a final field. inflate turns the layout into a view tree and
 * hands the root to bind; bind can also take a root inflated elsewhere. bind looks up the fifteen
 * ids one by one in a fixed order and stops at the first that is absent. Building a binding
 * therefore costs up to fifteen searches, and a failure rejects the whole binding rather than
 * leaving any field null.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

/**
 * Binds all fifteen required views of item_list_valvoro_timeline. The root must be a
 * ConstraintLayout. If any one of the views is missing, bind throws and no binding is returned.
 */
public final class ItemListValvoroTimelineBinding implements ViewBinding {
  /**
   * Kept private behind getRoot; the public fields are its descendants, found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View airLine;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTime15;

  @NonNull
  public final TextView textTime21;

  @NonNull
  public final TextView textTime3;

  @NonNull
  public final TextView textTime9;

  @NonNull
  public final View view12;

  @NonNull
  public final View view18;

  @NonNull
  public final View view6;

  @NonNull
  public final View viewBottomDivider;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewLine15;

  @NonNull
  public final View viewLine21;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine9;

  /**
   * Private, so instances come only from bind, which checks every argument for null first.
   */
  private ItemListValvoroTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull View airLine, @NonNull TextView textDate, @NonNull TextView textTime15,
      @NonNull TextView textTime21, @NonNull TextView textTime3, @NonNull TextView textTime9,
      @NonNull View view12, @NonNull View view18, @NonNull View view6,
      @NonNull View viewBottomDivider, @NonNull View viewDivider, @NonNull View viewLine15,
      @NonNull View viewLine21, @NonNull View viewLine3, @NonNull View viewLine9) {
    this.rootView = rootView;
    this.airLine = airLine;
    this.textDate = textDate;
    this.textTime15 = textTime15;
    this.textTime21 = textTime21;
    this.textTime3 = textTime3;
    this.textTime9 = textTime9;
    this.view12 = view12;
    this.view18 = view18;
    this.view6 = view6;
    this.viewBottomDivider = viewBottomDivider;
    this.viewDivider = viewDivider;
    this.viewLine15 = viewLine15;
    this.viewLine21 = viewLine21;
    this.viewLine3 = viewLine3;
    this.viewLine9 = viewLine9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListValvoroTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false; the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListValvoroTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent, and
    // the parent only supplies layout params. If attachToParent is true, the parent must be
    // non-null, or the addView call on it throws.
    View root = inflater.inflate(R.layout.item_list_valvoro_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListValvoroTimelineBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; when a lookup breaks out of the block, this is the id named in
    // the exception. Example: if air_line is found but text_date is absent, id is R.id.text_date
    // at the break, and the message names that resource.
    int id;
    missingId: {
      id = R.id.air_line;
      View airLine = ViewBindings.findChildViewById(rootView, id);
      if (airLine == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // The time fields are checked in the order 15, 21, 3, 9, which follows the id order here
      // rather than numeric value. With both text_time_15 and text_time_3 missing, text_time_15 is
      // reported.
      id = R.id.text_time_15;
      TextView textTime15 = ViewBindings.findChildViewById(rootView, id);
      if (textTime15 == null) {
        break missingId;
      }

      id = R.id.text_time_21;
      TextView textTime21 = ViewBindings.findChildViewById(rootView, id);
      if (textTime21 == null) {
        break missingId;
      }

      id = R.id.text_time_3;
      TextView textTime3 = ViewBindings.findChildViewById(rootView, id);
      if (textTime3 == null) {
        break missingId;
      }

      id = R.id.text_time_9;
      TextView textTime9 = ViewBindings.findChildViewById(rootView, id);
      if (textTime9 == null) {
        break missingId;
      }

      id = R.id.view_12;
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.view_18;
      View view18 = ViewBindings.findChildViewById(rootView, id);
      if (view18 == null) {
        break missingId;
      }

      id = R.id.view_6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view_bottom_divider;
      View viewBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomDivider == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_line_15;
      View viewLine15 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine15 == null) {
        break missingId;
      }

      id = R.id.view_line_21;
      View viewLine21 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine21 == null) {
        break missingId;
      }

      id = R.id.view_line_3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.view_line_9;
      View viewLine9 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine9 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the ConstraintLayout cast then throws
      // ClassCastException if the root is another type.
      return new ItemListValvoroTimelineBinding((ConstraintLayout) rootView, airLine, textDate,
          textTime15, textTime21, textTime3, textTime9, view12, view18, view6, viewBottomDivider,
          viewDivider, viewLine15, viewLine21, viewLine3, viewLine9);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
