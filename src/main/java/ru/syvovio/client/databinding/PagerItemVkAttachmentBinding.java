/*
 * Wraps an inflated pager_item_vk_attachment tree, exposing its root FrameLayout, the
 * AsyncImageView previewImage and the ImageView videoIndicator as final fields. The inflate
 * overloads build the tree unattached, optionally add it to a parent and hand the root to bind,
 * which finds both children by id and throws a NullPointerException naming the first missing one
 * before any instance is built.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

public final class PagerItemVkAttachmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView previewImage;

  @NonNull
  public final ImageView videoIndicator;

  private PagerItemVkAttachmentBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncImageView previewImage, @NonNull ImageView videoIndicator) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.videoIndicator = videoIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemVkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemVkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; addView then
    // attaches it only on request, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.pager_item_vk_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemVkAttachmentBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the one that was not found.
    int id;
    missingId: {
      // preview_image is checked first, so when both ids are absent the message names it.
      id = R.id.preview_image;
      AsyncImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.video_indicator;
      ImageView videoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (videoIndicator == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new PagerItemVkAttachmentBinding((FrameLayout) rootView, previewImage,
          videoIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
