/*
 * Binds the blog-with-image list item: a header background, two async images and two text views
 * under an ItemContainer root. The inflate overloads hand the new root to bind, which checks the
 * five children by id in order. It throws a NullPointerException naming the first absent one, and
 * otherwise builds the binding.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListBlogWithImageBinding implements ViewBinding {
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final View bgHeader;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final AsyncImageView imageAvatar;

  @NonNull
  public final TypefaceTextView textName;

  @NonNull
  public final TypefaceTextView textTitle;

  /**
   * Private, so callers can only obtain an instance from bind with all five views present.
   */
  private ItemListBlogWithImageBinding(@NonNull ItemContainer rootView, @NonNull View bgHeader,
      @NonNull AsyncImageView image, @NonNull AsyncImageView imageAvatar,
      @NonNull TypefaceTextView textName, @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.image = image;
    this.imageAvatar = imageAvatar;
    this.textName = textName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBlogWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBlogWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_blog_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBlogWithImageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so the break exits with id naming the view that failed; when
    // only image_avatar is absent, id is R.id.image_avatar.
    missingId: {
      id = R.id.bg_header;
      View bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      AsyncImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_name;
      TypefaceTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not an ItemContainer.
      return new ItemListBlogWithImageBinding((ItemContainer) rootView, bgHeader, image, imageAvatar,
          textName, textTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
