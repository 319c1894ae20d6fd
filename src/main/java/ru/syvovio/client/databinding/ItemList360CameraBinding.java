/*
 * Binds the item_list_360_camera layout, a LinearLayout root, to its AsyncImageView image and two
 * TypefaceTextView children under text_play and text_title. inflate builds the view tree and hands
 * it to bind. bind looks up the three children by id in order and throws a NullPointerException
 * naming the first one it cannot find.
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

public final class ItemList360CameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TypefaceTextView textPlay;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemList360CameraBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView image,
      @NonNull TypefaceTextView textPlay, @NonNull TypefaceTextView textTitle) {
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
  public static ItemList360CameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemList360CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; passing false and calling addView
    // separately gives the same attached result, and bind still receives the inflated root.
    View root = inflater.inflate(R.layout.item_list_360_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemList360CameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.image;
      // A view found under this id but of another class fails with ClassCastException at this
      // assignment rather than at the null check.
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

      return new ItemList360CameraBinding((LinearLayout) rootView, image, textPlay, textTitle);
    }
    // With text_play absent, for example, id stays at R.id.text_play and text_title is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
