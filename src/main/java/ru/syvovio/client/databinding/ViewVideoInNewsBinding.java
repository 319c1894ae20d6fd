/*
 * Binds the video-in-news item: a RelativeLayout root with an AsyncImageView and two texts.
 * inflate creates the tree detached, optionally adds it to parent, and passes it to bind. bind
 * finds image_item, text_is_video and text_title in that order and throws NullPointerException
 * naming the first missing one.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

public final class ViewVideoInNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TextView textIsVideo;

  @NonNull
  public final TextView textTitle;

  private ViewVideoInNewsBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TextView textIsVideo,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textIsVideo = textIsVideo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoInNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no attach and no parent layout params, so the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoInNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and it requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_video_in_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoInNewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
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

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last step, so missing children are always reported before a
      // wrong root type.
      return new ViewVideoInNewsBinding((RelativeLayout) rootView, imageItem, textIsVideo,
          textTitle);
    }
    // Only a break lands here, with id holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
