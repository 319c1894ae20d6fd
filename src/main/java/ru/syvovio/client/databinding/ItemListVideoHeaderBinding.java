/*
 * Gives typed access to the views of the item_list_video_header layout, which has a
 * ConstraintLayout root and six required children: an AsyncImageView, a TextViewCopyble, a
 * TitleWithIconTextView and three TextViews. Both inflate overloads end in bind, which resolves
 * the ids in a fixed order: image_item, text_is_video, text_text, text_title, text_ts and text_vc.
 * The binding is built only when all six are found. Otherwise bind throws naming the first missing
 * id, so callers can rely on every public field being non-null.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TextViewCopyble;
import ru.syvovio.client.ui.view.TitleWithIconTextView;

public final class ItemListVideoHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TextView textIsVideo;

  @NonNull
  public final TextViewCopyble textText;

  @NonNull
  public final TitleWithIconTextView textTitle;

  @NonNull
  public final TextView textTs;

  @NonNull
  public final TextView textVc;

  /**
   * Private; bind calls it only after all six lookups have succeeded.
   */
  private ItemListVideoHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TextView textIsVideo,
      @NonNull TextViewCopyble textText, @NonNull TitleWithIconTextView textTitle,
      @NonNull TextView textTs, @NonNull TextView textVc) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textIsVideo = textIsVideo;
    this.textText = textText;
    this.textTitle = textTitle;
    this.textTs = textTs;
    this.textVc = textVc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListVideoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListVideoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root; attaching, if requested, happens just
    // below.
    View root = inflater.inflate(R.layout.item_list_video_header, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListVideoHeaderBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_is_video;
      TextView textIsVideo = ViewBindings.findChildViewById(rootView, id);
      if (textIsVideo == null) {
        break missingId;
      }

      id = R.id.text_text;
      // The field type is TextViewCopyble, so the view with this id is expected to be that class
      // or a subclass.
      TextViewCopyble textText = ViewBindings.findChildViewById(rootView, id);
      if (textText == null) {
        break missingId;
      }

      id = R.id.text_title;
      // The title uses TitleWithIconTextView, so the view under text_title is expected to be that
      // custom class.
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      id = R.id.text_vc;
      TextView textVc = ViewBindings.findChildViewById(rootView, id);
      if (textVc == null) {
        break missingId;
      }

      // Every lookup succeeded by this point; the root is cast to ConstraintLayout, and any other
      // root class throws ClassCastException.
      return new ItemListVideoHeaderBinding((ConstraintLayout) rootView, imageItem, textIsVideo,
          textText, textTitle, textTs, textVc);
    }
    // For example, if the first five ids resolve but text_vc does not, id still holds R.id.text_vc
    // and the message ends with its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
