/*
 * Binds item_list_broadcast_announce: a LinearLayout root with an AsyncImageView and a TextView.
 * The inflate overloads inflate the layout and pass its root to bind, which resolves image and
 * then text_title. A binding is returned only when both exist; otherwise bind throws a
 * NullPointerException naming the missing id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

public final class ItemListBroadcastAnnounceBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TextView textTitle;

  private ItemListBroadcastAnnounceBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView image, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.image = image;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBroadcastAnnounceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBroadcastAnnounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root; any parent passed only sets layout
    // params.
    View root = inflater.inflate(R.layout.item_list_broadcast_announce, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBroadcastAnnounceBinding bind(@NonNull View rootView) {
    // Set before every lookup, so it names the lookup that failed after break missingId.
    int id;
    missingId: {
      id = R.id.image;
      // If image is absent, text_title is never looked up and the message names image.
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemListBroadcastAnnounceBinding((LinearLayout) rootView, image, textTitle);
    }
    // Reached only after a break; getResourceName yields the package:type/name text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
