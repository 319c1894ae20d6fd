/*
 * Wraps the view_contextual_photo_gallery layout: an ItemFooter root holding a single share
 * button. inflate builds the tree, attaches it only when asked, and passes the root to bind. bind
 * looks up the button by id and keeps it with the root in final fields, or throws if the button is
 * missing.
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

public final class ViewContextualPhotoGalleryBinding implements ViewBinding {
  @NonNull
  private final ItemFooter rootView;

  @NonNull
  public final ImageButton buttonShare;

  private ViewContextualPhotoGalleryBinding(@NonNull ItemFooter rootView,
      @NonNull ImageButton buttonShare) {
    this.rootView = rootView;
    this.buttonShare = buttonShare;
  }

  @Override
  @NonNull
  public ItemFooter getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContextualPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContextualPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than the inflater, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_contextual_photo_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContextualPhotoGalleryBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // button_share is the only required child, so the error below can only name this id.
      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      // The root must be an ItemFooter, or the cast throws ClassCastException.
      return new ViewContextualPhotoGalleryBinding((ItemFooter) rootView, buttonShare);
    }
    // Turns the id into its package:type/entry name so the exception text identifies the missing
    // button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
