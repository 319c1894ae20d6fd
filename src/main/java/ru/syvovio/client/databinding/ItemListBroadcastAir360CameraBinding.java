/*
 * Binds the item_list_broadcast_air_360_camera layout, a LinearLayout root holding an
 * AsyncImageView and two TypefaceTextView children, using the same three ids as
 * ItemList360CameraBinding. inflate hands the inflated root to bind. bind resolves the children by
 * id one at a time and either constructs the binding or throws a NullPointerException naming the
 * first missing id.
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
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListBroadcastAir360CameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TypefaceTextView textPlay;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListBroadcastAir360CameraBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView image, @NonNull TypefaceTextView textPlay,
      @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.image = image;
    this.textPlay = textPlay;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBroadcastAir360CameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBroadcastAir360CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's layout
    // parameters without adding it; the addView below adds it only on request.
    View root = inflater.inflate(R.layout.item_list_broadcast_air_360_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBroadcastAir360CameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_play;
      TypefaceTextView textPlay = ViewBindings.findChildViewById(rootView, id);
      if (textPlay == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemListBroadcastAir360CameraBinding((LinearLayout) rootView, image, textPlay,
          textTitle);
    }
    // id holds whichever lookup broke out, so the message names exactly one view even when several
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
