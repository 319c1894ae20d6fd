/*
 * Binds the item_list_pg_concrete_grid_line layout, a LinearLayout row holding three
 * AsyncImageView cells exposed as image1, image2 and image3. Either inflate overload ends in bind.
 * bind resolves the three cells in that order and throws on the first one absent, so a layout with
 * fewer than three matching image views cannot be bound. Each cell is a separate field, and code
 * that fills a row sets each slot on its own.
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

public final class ItemListPgConcreteGridLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView image1;

  @NonNull
  public final AsyncImageView image2;

  @NonNull
  public final AsyncImageView image3;

  private ItemListPgConcreteGridLineBinding(@NonNull LinearLayout rootView,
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
  public static ItemListPgConcreteGridLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPgConcreteGridLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params still apply. A null parent combined
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_list_pg_concrete_grid_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPgConcreteGridLineBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // The lookup order here decides which id the error names when several are missing; for
      // example, with image1 and image3 both absent, only image1 is reported.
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

      // All three cells were found. The root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ItemListPgConcreteGridLineBinding((LinearLayout) rootView, image1, image2, image3);
    }
    // id holds the first id that was not found, because each break happens right after that id was
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
