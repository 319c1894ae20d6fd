/*
 * Binds the footer layout of a teleprogram item and gives direct fields for its alarm, favorite
 * and share buttons. Both inflate overloads create the layout and pass its root to bind. bind
 * checks each button in turn and throws, naming the first one that is missing. bind can also be
 * used on a view that was inflated elsewhere.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.ItemFooter;

public final class ViewContextualTeleprogramBinding implements ViewBinding {
  @NonNull
  private final ItemFooter rootView;

  @NonNull
  public final ImageButton buttonAlarm;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final ImageButton buttonShare;

  private ViewContextualTeleprogramBinding(@NonNull ItemFooter rootView,
      @NonNull ImageButton buttonAlarm, @NonNull ImageButton buttonFavorite,
      @NonNull ImageButton buttonShare) {
    this.rootView = rootView;
    this.buttonAlarm = buttonAlarm;
    this.buttonFavorite = buttonFavorite;
    this.buttonShare = buttonShare;
  }

  @Override
  @NonNull
  public ItemFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContextualTeleprogramBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is created detached and without parent-supplied layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContextualTeleprogramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Adding to it is left to the check below, so
    // attachToParent controls it, and bind receives the inflated root.
    View root = inflater.inflate(R.layout.view_contextual_teleprogram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContextualTeleprogramBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id set.
    int id;
    // If alarm is present but favorite is absent, id holds button_favorite when the block is left,
    // and share is never looked up.
    missingId: {
      id = R.id.button_alarm;
      ImageButton buttonAlarm = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlarm == null) {
        break missingId;
      }

      id = R.id.button_favorite;
      ImageButton buttonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      return new ViewContextualTeleprogramBinding((ItemFooter) rootView, buttonAlarm,
          buttonFavorite, buttonShare);
    }
    // Converts the last id set in the block into its resource name, so the exception says which
    // child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
