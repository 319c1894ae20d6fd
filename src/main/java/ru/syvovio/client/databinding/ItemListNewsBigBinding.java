/*
 * Binds a large news row whose root is a LinearLayout and exposes its image, title, video marker
 * and a text view named text_h. inflate builds the row and delegates to bind, which resolves the
 * four children in a fixed order and throws an error that names the first one missing. The
 * instance then only holds these references.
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

public final class ItemListNewsBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An AsyncImageView from the app's own image library, found under the image_item id.
   */
  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TextView textH;

  @NonNull
  public final TextView textIsVideo;

  @NonNull
  public final TextView textTitle;

  private ItemListNewsBigBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TextView textH, @NonNull TextView textIsVideo,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textH = textH;
    this.textIsVideo = textIsVideo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListNewsBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListNewsBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_news_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListNewsBigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run image_item, text_h, text_is_video, text_title, and id always holds the one being
    // searched, so the first gap stops the search; for example, if only text_is_video is absent,
    // the message names text_is_video.
    missingId: {
      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_h;
      TextView textH = ViewBindings.findChildViewById(rootView, id);
      if (textH == null) {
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

      // A root of any type other than LinearLayout fails this cast with a ClassCastException.
      return new ItemListNewsBigBinding((LinearLayout) rootView, imageItem, textH, textIsVideo,
          textTitle);
    }
    // Reached only through a break; the id is turned into its resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
