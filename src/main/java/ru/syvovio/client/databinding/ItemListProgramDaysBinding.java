/*
 * Gives typed access to the item_list_program_days layout, a LinearLayout root holding
 * day-of-month and day-of-week text views. The inflate overloads build the tree from that layout
 * and pass its root to bind. bind uses the root itself as layoutContent and then finds the two
 * TypefaceTextViews in turn. It returns a binding, or throws an exception naming the first missing
 * one.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListProgramDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TypefaceTextView textDayOfMonth;

  @NonNull
  public final TypefaceTextView textDayOfWeek;

  private ItemListProgramDaysBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull TypefaceTextView textDayOfMonth,
      @NonNull TypefaceTextView textDayOfWeek) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.textDayOfMonth = textDayOfMonth;
    this.textDayOfWeek = textDayOfWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListProgramDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListProgramDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off applies the parent's layout parameters without adding the
    // view. When attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_list_program_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListProgramDaysBinding bind(@NonNull View rootView) {
    // The root doubles as layoutContent, so both fields point at one LinearLayout. Anything added
    // to layoutContent is added directly to the root.
    LinearLayout layoutContent = (LinearLayout) rootView;

    int id;
    // Each lookup stores its id before searching. The first null result breaks out with id naming
    // that view, checked in the order text_day_of_month, text_day_of_week. For example, a missing
    // text_day_of_month ends the search before text_day_of_week is looked up.
    missingId: {
      id = R.id.text_day_of_month;
      TypefaceTextView textDayOfMonth = ViewBindings.findChildViewById(rootView, id);
      if (textDayOfMonth == null) {
        break missingId;
      }

      id = R.id.text_day_of_week;
      TypefaceTextView textDayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (textDayOfWeek == null) {
        break missingId;
      }

      return new ItemListProgramDaysBinding((LinearLayout) rootView, layoutContent, textDayOfMonth,
          textDayOfWeek);
    }
    // The missing id is turned into its resource name, so the message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
