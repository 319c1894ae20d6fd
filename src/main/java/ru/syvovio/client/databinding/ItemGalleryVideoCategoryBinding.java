/*
 * Binds item_gallery_video_category, whose whole layout is a single TextView, so the binding only
 * holds that root and looks up no children. The inflate overloads inflate the layout and pass the
 * root to bind.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

public final class ItemGalleryVideoCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemGalleryVideoCategoryBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryVideoCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGalleryVideoCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the TextView itself is returned; any parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.item_gallery_video_category, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryVideoCategoryBinding bind(@NonNull View rootView) {
    // With no child ids to check, the only failure cases are a null root, which throws here with
    // message "rootView", and a non-TextView root, which fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemGalleryVideoCategoryBinding((TextView) rootView);
  }
}
