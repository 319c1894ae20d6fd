/*
 * Exposes the channel layout's icon, list, empty text and progress bar after inflating the layout
 * into a caller's container. inflate refuses a null parent, inflates the layout into it and binds
 * the parent. bind looks up four ids in a fixed order and fails on the first absent one, so a
 * returned binding has all four fields set.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

/**
 * Binding for view_valvoro_channel, merged into the given parent. The icon, list, empty text and
 * progress views are found as its descendants.
 */
public final class ViewValvoroChannelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AsyncImageView imageChannelIcon;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView viewEmpty;

  @NonNull
  public final ProgressBar viewProgress;

  private ViewValvoroChannelBinding(@NonNull View rootView,
      @NonNull AsyncImageView imageChannelIcon, @NonNull RecyclerView recycler,
      @NonNull TextView viewEmpty, @NonNull ProgressBar viewProgress) {
    this.rootView = rootView;
    this.imageChannelIcon = imageChannelIcon;
    this.recycler = recycler;
    this.viewEmpty = viewEmpty;
    this.viewProgress = viewProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewValvoroChannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views become children of parent and bind(parent) searches there; the view returned by
    // inflate is discarded.
    inflater.inflate(R.layout.view_valvoro_channel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewValvoroChannelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is icon, recycler, empty text, progress; for example, with only view_progress
    // missing, the three earlier lookups succeed and the message names view_progress.
    missingId: {
      id = R.id.image_channel_icon;
      AsyncImageView imageChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageChannelIcon == null) {
        break missingId;
      }

      id = R.id.recycler;
      // Assigned as RecyclerView, so a different view class under this id throws
      // ClassCastException instead of the missing-id error.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.view_empty;
      TextView viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      id = R.id.view_progress;
      ProgressBar viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      return new ViewValvoroChannelBinding(rootView, imageChannelIcon, recycler, viewEmpty,
          viewProgress);
    }
    // id is the one whose lookup returned null; getResourceName turns it into its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
