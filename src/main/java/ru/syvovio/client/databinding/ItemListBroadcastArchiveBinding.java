/*
 * Binds the broadcast archive list item, which holds two parallel sets of views, one plain and one
 * with a 1 suffix. Each set has an image, a content layout, an image container and three text
 * views. bind looks up twelve children by id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. The root itself is cast to LinearLayout and exposed twice,
 * as the private root and as layoutParent.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListBroadcastArchiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final AsyncImageView imageItem1;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutContent1;

  @NonNull
  public final RelativeLayout layoutImgContainer;

  @NonNull
  public final RelativeLayout layoutImgContainer1;

  /**
   * Holds the same object as rootView, since bind takes it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final TypefaceTextView textCenz;

  @NonNull
  public final TypefaceTextView textCenz1;

  @NonNull
  public final TypefaceTextView textTitle;

  @NonNull
  public final TypefaceTextView textTitle1;

  @NonNull
  public final TypefaceTextView textTs;

  @NonNull
  public final TypefaceTextView textTs1;

  /**
   * Private; only bind constructs it, passing the root twice, once as rootView and once as
   * layoutParent.
   */
  private ItemListBroadcastArchiveBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull AsyncImageView imageItem1,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutContent1,
      @NonNull RelativeLayout layoutImgContainer, @NonNull RelativeLayout layoutImgContainer1,
      @NonNull LinearLayout layoutParent, @NonNull TypefaceTextView textCenz,
      @NonNull TypefaceTextView textCenz1, @NonNull TypefaceTextView textTitle,
      @NonNull TypefaceTextView textTitle1, @NonNull TypefaceTextView textTs,
      @NonNull TypefaceTextView textTs1) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.imageItem1 = imageItem1;
    this.layoutContent = layoutContent;
    this.layoutContent1 = layoutContent1;
    this.layoutImgContainer = layoutImgContainer;
    this.layoutImgContainer1 = layoutImgContainer1;
    this.layoutParent = layoutParent;
    this.textCenz = textCenz;
    this.textCenz1 = textCenz1;
    this.textTitle = textTitle;
    this.textTitle1 = textTitle1;
    this.textTs = textTs;
    this.textTs1 = textTs1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBroadcastArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBroadcastArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is withheld from the inflater, so parent only informs layout params; the
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_list_broadcast_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBroadcastArchiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from image_item through text_ts1, and id is set before each one, so the break
      // leaves id naming the first view not found: if layout_content1 is the only absent view, id
      // ends as R.id.layout_content1 and the lookups after it never run.
      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      // The 1-suffixed ids are separate resources, so each suffixed view is checked on its own,
      // and a layout missing only one view of a pair still fails.
      id = R.id.image_item1;
      AsyncImageView imageItem1 = ViewBindings.findChildViewById(rootView, id);
      if (imageItem1 == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_content1;
      LinearLayout layoutContent1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent1 == null) {
        break missingId;
      }

      id = R.id.layout_img_container;
      RelativeLayout layoutImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutImgContainer == null) {
        break missingId;
      }

      id = R.id.layout_img_container1;
      RelativeLayout layoutImgContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutImgContainer1 == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, since findChildViewById searches only the root's
      // descendants; a root that is not a LinearLayout throws ClassCastException here, before the
      // text lookups run.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.text_cenz;
      TypefaceTextView textCenz = ViewBindings.findChildViewById(rootView, id);
      if (textCenz == null) {
        break missingId;
      }

      id = R.id.text_cenz1;
      TypefaceTextView textCenz1 = ViewBindings.findChildViewById(rootView, id);
      if (textCenz1 == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_title1;
      TypefaceTextView textTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle1 == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TypefaceTextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      id = R.id.text_ts1;
      TypefaceTextView textTs1 = ViewBindings.findChildViewById(rootView, id);
      if (textTs1 == null) {
        break missingId;
      }

      return new ItemListBroadcastArchiveBinding((LinearLayout) rootView, imageItem, imageItem1,
          layoutContent, layoutContent1, layoutImgContainer, layoutImgContainer1, layoutParent,
          textCenz, textCenz1, textTitle, textTitle1, textTs, textTs1);
    }
    // Resolves the failing id to its resource name, so the message names the view, e.g. one ending
    // in id/text_cenz1 when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
