/*
 * Gives typed access to the item_list_pr_broadcast_face_green layout: an AsyncImageView plus two
 * TypefaceTextViews, under a LinearLayout root. The inflate overloads build the tree from that
 * layout and pass its root to bind. bind looks up image_item, text_post and text_title in that
 * order. It returns a binding holding all three and the root, or throws a NullPointerException
 * naming the first id it could not find.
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

public final class ItemListPrBroadcastFaceGreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TypefaceTextView textPost;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListPrBroadcastFaceGreenBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TypefaceTextView textPost,
      @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textPost = textPost;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPrBroadcastFaceGreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPrBroadcastFaceGreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent provide layout parameters without adding the view. A
    // true attachToParent requires a non-null parent, because addView is called on it next.
    View root = inflater.inflate(R.layout.item_list_pr_broadcast_face_green, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPrBroadcastFaceGreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so a break carries the id of the first missing
    // view out of the block. For example, if text_post is absent, id is R.id.text_post and
    // text_title is skipped.
    missingId: {
      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_post;
      TypefaceTextView textPost = ViewBindings.findChildViewById(rootView, id);
      if (textPost == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw a
      // ClassCastException.
      return new ItemListPrBroadcastFaceGreenBinding((LinearLayout) rootView, imageItem, textPost,
          textTitle);
    }
    // getResourceName converts the numeric id into its readable package:type/entry name, which is
    // appended to the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
