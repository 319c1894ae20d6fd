/*
 * Holds typed references to the views of the item_list_subscription_video_saved layout, with a
 * LinearLayout root and five required children. Both inflate overloads end in bind, which looks up
 * each child by id in a fixed order and builds the binding only when all five exist. If one is
 * absent, bind throws naming the first missing id. Callers then read the public final fields or
 * getRoot, which keep the same view objects for the binding's lifetime.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TitleWithIconTextView;

public final class ItemListSubscriptionVideoSavedBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TitleWithIconTextView textTitle;

  private ItemListSubscriptionVideoSavedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonRemove, @NonNull ProgressBar progress,
      @NonNull RelativeLayout progressLayout, @NonNull TextView textCount,
      @NonNull TitleWithIconTextView textTitle) {
    this.rootView = rootView;
    this.buttonRemove = buttonRemove;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.textCount = textCount;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListSubscriptionVideoSavedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSubscriptionVideoSavedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true the inflater would return the parent instead of the
    // layout root, and bind needs the root. A non-null parent still lets the inflater build
    // matching layout params for the root.
    View root = inflater.inflate(R.layout.item_list_subscription_video_saved, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSubscriptionVideoSavedBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_remove;
      ImageButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_title;
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a different root type fails here with
      // ClassCastException rather than with the missing-id message.
      return new ItemListSubscriptionVideoSavedBinding((LinearLayout) rootView, buttonRemove,
          progress, progressLayout, textCount, textTitle);
    }
    // Reached only through a break. For example, if button_remove resolves but progress does not,
    // id still holds R.id.progress and the message ends with that id's qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
