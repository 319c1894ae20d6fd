/*
 * Binds the item_list_broadcast_air_360_header layout, a LinearLayout root holding an
 * AsyncImageView, a TextViewCopyble under text_descr and three TypefaceTextView children. The
 * static inflate overloads create the view tree and defer to bind. bind checks the five children
 * by id in the order image, text_descr, text_play, text_stream_status, text_title, and builds the
 * binding only when all are found.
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
import ru.syvovio.client.ui.view.TextViewCopyble;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListBroadcastAir360HeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TextViewCopyble textDescr;

  @NonNull
  public final TypefaceTextView textPlay;

  @NonNull
  public final TypefaceTextView textStreamStatus;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListBroadcastAir360HeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView image, @NonNull TextViewCopyble textDescr,
      @NonNull TypefaceTextView textPlay, @NonNull TypefaceTextView textStreamStatus,
      @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.image = image;
    this.textDescr = textDescr;
    this.textPlay = textPlay;
    this.textStreamStatus = textStreamStatus;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBroadcastAir360HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBroadcastAir360HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; with attachToParent true the root is added by addView, so
    // a caller that attaches it elsewhere must pass false to avoid adding it twice.
    View root = inflater.inflate(R.layout.item_list_broadcast_air_360_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBroadcastAir360HeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_descr;
      // text_descr must resolve to a TextViewCopyble; a view of another class under that id fails
      // this assignment with ClassCastException.
      TextViewCopyble textDescr = ViewBindings.findChildViewById(rootView, id);
      if (textDescr == null) {
        break missingId;
      }

      id = R.id.text_play;
      TypefaceTextView textPlay = ViewBindings.findChildViewById(rootView, id);
      if (textPlay == null) {
        break missingId;
      }

      id = R.id.text_stream_status;
      TypefaceTextView textStreamStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStreamStatus == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // All five children are non-null here, matching the @NonNull fields; the root cast throws
      // ClassCastException if the view is not a LinearLayout.
      return new ItemListBroadcastAir360HeaderBinding((LinearLayout) rootView, image, textDescr,
          textPlay, textStreamStatus, textTitle);
    }
    // Example: a layout missing only text_stream_status passes the first three checks and breaks
    // there with id set to R.id.text_stream_status, and text_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
