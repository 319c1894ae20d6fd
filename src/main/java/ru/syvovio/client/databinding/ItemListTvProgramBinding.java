/*
 * Binds the item_list_tv_program layout, a ConstraintLayout root, to a ProgressBar and three
 * TypefaceTextView children under text_cenz, text_outtime and text_title. Callers inflate it,
 * optionally attaching it to a parent, or bind an existing view. bind resolves the four ids in
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListTvProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TypefaceTextView textCenz;

  @NonNull
  public final TypefaceTextView textOuttime;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListTvProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull TypefaceTextView textCenz,
      @NonNull TypefaceTextView textOuttime, @NonNull TypefaceTextView textTitle) {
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
  public static ItemListTvProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListTvProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false only supplies layout parameters; the root joins the parent
    // solely through the addView call below.
    View root = inflater.inflate(R.layout.item_list_tv_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTvProgramBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.progress;
      // progress must be a ProgressBar or a subclass; a different view class under this id fails
      // with ClassCastException rather than the missing-view message.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_cenz;
      TypefaceTextView textCenz = ViewBindings.findChildViewById(rootView, id);
      if (textCenz == null) {
        break missingId;
      }

      id = R.id.text_outtime;
      TypefaceTextView textOuttime = ViewBindings.findChildViewById(rootView, id);
      if (textOuttime == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ItemListTvProgramBinding((ConstraintLayout) rootView, progress, textCenz,
          textOuttime, textTitle);
    }
    // Example: with text_outtime missing, progress and text_cenz are found, id is left at
    // R.id.text_outtime, and the thrown message carries its full resource name; text_title is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
