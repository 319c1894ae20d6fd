/*
 * Binds the item_gallery_photo layout, whose root is a PhotoGalleryItem holding a ProgressBar and
 * an AsyncTouchImageView. inflate produces the tree and passes it to bind, which resolves both ids
 * in order. It returns a binding only if both are present and otherwise throws a
 * NullPointerException naming the missing id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncTouchImageView;
import ru.syvovio.client.ui.view.PhotoGalleryItem;

public final class ItemGalleryPhotoBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as PhotoGalleryItem.
   */
  @NonNull
  private final PhotoGalleryItem rootView;

  @NonNull
  public final ProgressBar empty;

  @NonNull
  public final AsyncTouchImageView imageItem;

  private ItemGalleryPhotoBinding(@NonNull PhotoGalleryItem rootView, @NonNull ProgressBar empty,
      @NonNull AsyncTouchImageView imageItem) {
    this.rootView = rootView;
    this.empty = empty;
    this.imageItem = imageItem;
  }

  @Override
  @NonNull
  public PhotoGalleryItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root; the parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.item_gallery_photo, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, so a non-null parent is needed then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryPhotoBinding bind(@NonNull View rootView) {
    // Always holds the id just looked up, so it names the failed lookup after a break.
    int id;
    missingId: {
      // The ProgressBar uses the platform id android.R.id.empty, not one from the app's R class,
      // so the layout must declare it as @android:id/empty.
      id = android.R.id.empty;
      ProgressBar empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.image_item;
      AsyncTouchImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      // The root must be a PhotoGalleryItem, or this cast throws ClassCastException.
      return new ItemGalleryPhotoBinding((PhotoGalleryItem) rootView, empty, imageItem);
    }
    // getResourceName resolves both platform and app ids, giving names such as android:id/empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
