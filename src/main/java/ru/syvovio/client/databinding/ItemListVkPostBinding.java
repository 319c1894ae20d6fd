/*
 * Binds one post item: a LinearLayout root and eight children, namely a ViewPager, an
 * AsyncImageView from the client's libs package, five TextViews and an ImageButton. Callers get a
 * binding from inflate, which inflates item_list_vk_post and hands the root to bind, or by calling
 * bind on a root they inflated themselves. bind requires all eight ids. The first absent one stops
 * the search and is named in a NullPointerException, so a partly filled binding is never returned.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

/**
 * Immutable after construction: all nine fields are final and are set once by the private
 * constructor.
 */
public final class ItemListVkPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager attachmentsPager;

  /**
   * Declared as AsyncImageView, so the view with this id must be that class or a subclass. The
   * generic lookup result is cast on assignment and throws ClassCastException otherwise.
   */
  @NonNull
  public final AsyncImageView communityImage;

  @NonNull
  public final TextView communityName;

  @NonNull
  public final TextView likesCount;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final TextView postText;

  @NonNull
  public final TextView repostsCount;

  @NonNull
  public final ImageButton vkLogo;

  private ItemListVkPostBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager attachmentsPager, @NonNull AsyncImageView communityImage,
      @NonNull TextView communityName, @NonNull TextView likesCount, @NonNull TextView postDate,
      @NonNull TextView postText, @NonNull TextView repostsCount, @NonNull ImageButton vkLogo) {
    this.rootView = rootView;
    this.attachmentsPager = attachmentsPager;
    this.communityImage = communityImage;
    this.communityName = communityName;
    this.likesCount = likesCount;
    this.postDate = postDate;
    this.postText = postText;
    this.repostsCount = repostsCount;
    this.vkLogo = vkLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListVkPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListVkPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the item root, which bind needs. addView
    // then attaches the root only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_list_vk_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListVkPostBinding bind(@NonNull View rootView) {
    // After a break, id is the one whose lookup returned null, and getResourceName below turns it
    // into a readable name.
    int id;
    missingId: {
      id = R.id.attachments_pager;
      ViewPager attachmentsPager = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsPager == null) {
        break missingId;
      }

      id = R.id.community_image;
      AsyncImageView communityImage = ViewBindings.findChildViewById(rootView, id);
      if (communityImage == null) {
        break missingId;
      }

      id = R.id.community_name;
      TextView communityName = ViewBindings.findChildViewById(rootView, id);
      if (communityName == null) {
        break missingId;
      }

      id = R.id.likes_count;
      TextView likesCount = ViewBindings.findChildViewById(rootView, id);
      if (likesCount == null) {
        break missingId;
      }

      id = R.id.post_date;
      TextView postDate = ViewBindings.findChildViewById(rootView, id);
      if (postDate == null) {
        break missingId;
      }

      id = R.id.post_text;
      TextView postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      id = R.id.reposts_count;
      TextView repostsCount = ViewBindings.findChildViewById(rootView, id);
      if (repostsCount == null) {
        break missingId;
      }

      id = R.id.vk_logo;
      ImageButton vkLogo = ViewBindings.findChildViewById(rootView, id);
      if (vkLogo == null) {
        break missingId;
      }

      // Because the cast comes after all eight lookups, a non-LinearLayout root fails with
      // ClassCastException only when every id was found.
      return new ItemListVkPostBinding((LinearLayout) rootView, attachmentsPager, communityImage,
          communityName, likesCount, postDate, postText, repostsCount, vkLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
