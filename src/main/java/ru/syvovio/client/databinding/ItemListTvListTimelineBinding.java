/*
 * Binds the item_list_tv_list_timeline layout, a ConstraintLayout root, to twelve typed children.
 * These are an ImageView under image_air, a TextView under text_date, four TypefaceTextViews with
 * the suffixes 3, 9, 15 and 21, and six plain Views: two dividers and four lines with the same
 * suffixes. inflate builds the tree and calls bind. bind resolves all twelve ids in a fixed order
 * and throws a NullPointerException naming the first missing one.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListTvListTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAir;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TypefaceTextView textTime15;

  @NonNull
  public final TypefaceTextView textTime21;

  @NonNull
  public final TypefaceTextView textTime3;

  @NonNull
  public final TypefaceTextView textTime9;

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

  private ItemListTvListTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAir, @NonNull TextView textDate,
      @NonNull TypefaceTextView textTime15, @NonNull TypefaceTextView textTime21,
      @NonNull TypefaceTextView textTime3, @NonNull TypefaceTextView textTime9,
      @NonNull View viewBottomDivider, @NonNull View viewDivider, @NonNull View viewLine15,
      @NonNull View viewLine21, @NonNull View viewLine3, @NonNull View viewLine9) {
    this.rootView = rootView;
    this.imageAir = imageAir;
    this.textDate = textDate;
    this.textTime15 = textTime15;
    this.textTime21 = textTime21;
    this.textTime3 = textTime3;
    this.textTime9 = textTime9;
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
  public static ItemListTvListTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListTvListTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by addView only when requested; bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.item_list_tv_list_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTvListTimelineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.image_air;
      ImageView imageAir = ViewBindings.findChildViewById(rootView, id);
      if (imageAir == null) {
        break missingId;
      }

      id = R.id.text_date;
      // text_date is the only text child typed as a plain TextView, so any TextView subclass under
      // that id is accepted.
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // Lookups follow the constructor order, 15 before 3, so when several time labels are missing
      // the message names whichever is checked first.
      id = R.id.text_time_15;
      TypefaceTextView textTime15 = ViewBindings.findChildViewById(rootView, id);
      if (textTime15 == null) {
        break missingId;
      }

      id = R.id.text_time_21;
      TypefaceTextView textTime21 = ViewBindings.findChildViewById(rootView, id);
      if (textTime21 == null) {
        break missingId;
      }

      id = R.id.text_time_3;
      TypefaceTextView textTime3 = ViewBindings.findChildViewById(rootView, id);
      if (textTime3 == null) {
        break missingId;
      }

      id = R.id.text_time_9;
      TypefaceTextView textTime9 = ViewBindings.findChildViewById(rootView, id);
      if (textTime9 == null) {
        break missingId;
      }

      id = R.id.view_bottom_divider;
      // This and the following View lookups accept any view class, so they fail only when an id is
      // absent, never on a type mismatch.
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

      // Arguments are positional and ordered 15, 21, 3, 9 for both times and lines; the six View
      // arguments share one type, so a swapped pair would compile and silently store the wrong
      // view.
      return new ItemListTvListTimelineBinding((ConstraintLayout) rootView, imageAir, textDate,
          textTime15, textTime21, textTime3, textTime9, viewBottomDivider, viewDivider, viewLine15,
          viewLine21, viewLine3, viewLine9);
    }
    // Example: if view_line_3 and view_line_9 are both absent, eleven lookups run, the eleventh
    // breaks with id equal to R.id.view_line_3, and view_line_9 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
