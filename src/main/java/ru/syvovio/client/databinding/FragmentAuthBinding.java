/*
 * View binding for the fragment_auth layout: a ConstraintLayout root with a plain divider view, a
 * ListView, a FrameLayout progress container and two texts. inflate builds the layout and passes
 * it to bind, which finds the five children by id and throws for the first one absent.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class FragmentAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a plain View, so no widget-specific methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ListView list;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final TypefaceTextView textAcceptRule;

  @NonNull
  public final TypefaceTextView textHeader;

  private FragmentAuthBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ListView list, @NonNull FrameLayout progress,
      @NonNull TypefaceTextView textAcceptRule, @NonNull TypefaceTextView textHeader) {
    this.rootView = rootView;
    this.divider = divider;
    this.list = list;
    this.progress = progress;
    this.textAcceptRule = textAcceptRule;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives layout params to the inflater. addView attaches the root when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing one.
    int id;
    // Search order is divider, list, progress, text_accept_rule, text_header. Example: if progress
    // is missing, the block exits with id set to it, and both texts stay unchecked.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_accept_rule;
      TypefaceTextView textAcceptRule = ViewBindings.findChildViewById(rootView, id);
      if (textAcceptRule == null) {
        break missingId;
      }

      id = R.id.text_header;
      TypefaceTextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // Runs only when all five children were found. The root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new FragmentAuthBinding((ConstraintLayout) rootView, divider, list, progress,
          textAcceptRule, textHeader);
    }
    // The resource name of the failed id is put into the message so the missing view can be named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
