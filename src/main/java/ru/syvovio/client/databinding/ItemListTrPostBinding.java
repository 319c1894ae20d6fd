package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

/**
 * A view binding for the item_list_tr_post layout file, implementing
 * {@link androidx.viewbinding.ViewBinding}.
 */
public final class ItemListTrPostBinding implements ViewBinding {
  /**
   * Root is a FrameLayout, not a LinearLayout like most item bindings. bind casts to this type, so
   * the layout root and this field must change together.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageEvent;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final RelativeLayout relativeVideo;

  @NonNull
  public final TextView textText;

  @NonNull
  public final TextView textTime;

  private ItemListTrPostBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageEvent,
      @NonNull AsyncImageView imageItem, @NonNull RelativeLayout relativeVideo,
      @NonNull TextView textText, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.imageEvent = imageEvent;
    this.imageItem = imageItem;
    this.relativeVideo = relativeVideo;
    this.textText = textText;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new {@link ItemListTrPostBinding} instance from the given {@link LayoutInflater}.
   * Use {@link #bind(View)} to associate a binding with a newly-inflated {@link ViewGroup}, or
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new layout with binding.
   */
  @NonNull
  public static ItemListTrPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new {@link ItemListTrPostBinding} instance from the given {@link LayoutInflater}.
   * Use {@link #bind(View)} to associate a binding with an existing root {@link ViewGroup}.
   *
   * @param attachToParent Whether inflate should also call {@code addView} on the supplied
   *     {@code parent}, so that the root {@code View} is already attached to its parent view. See
   *     {@link LayoutInflater#inflate(int, ViewGroup, boolean)}.
   */
  @NonNull
  public static ItemListTrPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the attachToParent branch below is the only place addView
    // happens. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_list_tr_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new {@link ItemListTrPostBinding} instance to the views under the given
   * {@code rootView}.
   */
  @NonNull
  public static ItemListTrPostBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Lookups run in field order: image_event, image_item, relative_video, text_text, text_time.
    // The first absent one ends the search, and its resource name goes into the message. For
    // example, if only relative_video is missing, the message ends in "id/relative_video" in
    // package:type/entry form.
    missingId: {
      id = R.id.image_event;
      ImageView imageEvent = ViewBindings.findChildViewById(rootView, id);
      if (imageEvent == null) {
        break missingId;
      }

      id = R.id.image_item;
      // The assignment casts to AsyncImageView. A differently typed view with this id throws
      // ClassCastException rather than the missing-view NullPointerException.
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.relative_video;
      RelativeLayout relativeVideo = ViewBindings.findChildViewById(rootView, id);
      if (relativeVideo == null) {
        break missingId;
      }

      id = R.id.text_text;
      TextView textText = ViewBindings.findChildViewById(rootView, id);
      if (textText == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      return new ItemListTrPostBinding((FrameLayout) rootView, imageEvent, imageItem,
          relativeVideo, textText, textTime);
    }
    // id always comes from R.id here, so the name lookup has a resource to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
