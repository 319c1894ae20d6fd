/*
 * Gives typed access to the three AsyncImageView children of the item_list_pg_grid_line layout,
 * whose root is a LinearLayout. The inflate overloads build the view tree and pass its root to
 * bind, which looks up image1, image2 and image3 in that order. bind either returns a binding
 * holding all three plus the root, or throws an exception naming the first image it could not
 * find.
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

public final class ItemListPgGridLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView image1;

  @NonNull
  public final AsyncImageView image2;

  @NonNull
  public final AsyncImageView image3;

  private ItemListPgGridLineBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView image1, @NonNull AsyncImageView image2,
      @NonNull AsyncImageView image3) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPgGridLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPgGridLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachment off, so parent only contributes layout parameters.
    // Attaching is left to the explicit addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_pg_grid_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPgGridLineBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it identifies the missing image. For example,
    // if image2 is missing, image3 is never looked up and id stays R.id.image2.
    missingId: {
      id = R.id.image1;
      AsyncImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      AsyncImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      AsyncImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; if the layout's root is any other type, this cast fails
      // with a ClassCastException.
      return new ItemListPgGridLineBinding((LinearLayout) rootView, image1, image2, image3);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error message
    // names the missing image rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
