/*
 * Wraps the item_list_news_image layout, whose root is itself an AsyncImageView, so getRoot and
 * the image field return the same object. Both inflate overloads end in bind, which looks up no
 * children; it only checks for null and casts the root.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

public final class ItemListNewsImageBinding implements ViewBinding {
  @NonNull
  private final AsyncImageView rootView;

  @NonNull
  public final AsyncImageView image;

  private ItemListNewsImageBinding(@NonNull AsyncImageView rootView, @NonNull AsyncImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public AsyncImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListNewsImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListNewsImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_news_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListNewsImageBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, so without this check a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the root object itself, and a root of any other view type throws ClassCastException
    // here.
    AsyncImageView image = (AsyncImageView) rootView;

    return new ItemListNewsImageBinding((AsyncImageView) rootView, image);
  }
}
