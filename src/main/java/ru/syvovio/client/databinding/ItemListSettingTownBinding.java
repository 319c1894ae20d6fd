/*
 * Wraps the item_list_setting_town layout, a LinearLayout holding a selection image and two text
 * views. inflate creates the tree and binds it, adding it to a parent only on request. bind
 * resolves the three children by id and keeps them with the root in final fields. Any absent child
 * stops binding with an exception that names it.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListSettingTownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageSelected;

  @NonNull
  public final TypefaceTextView textTown;

  @NonNull
  public final TypefaceTextView textZone;

  private ItemListSettingTownBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageSelected, @NonNull TypefaceTextView textTown,
      @NonNull TypefaceTextView textZone) {
    this.rootView = rootView;
    this.imageSelected = imageSelected;
    this.textTown = textTown;
    this.textZone = textZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListSettingTownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSettingTownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater never attaches the root itself. Attaching
    // is left to the addView call below, which needs parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.item_list_setting_town, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSettingTownBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, and the first one that returns null decides the id in the
      // error. For example, a missing text_zone is reported only once image_selected and text_town
      // are found.
      id = R.id.image_selected;
      ImageView imageSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageSelected == null) {
        break missingId;
      }

      id = R.id.text_town;
      TypefaceTextView textTown = ViewBindings.findChildViewById(rootView, id);
      if (textTown == null) {
        break missingId;
      }

      id = R.id.text_zone;
      TypefaceTextView textZone = ViewBindings.findChildViewById(rootView, id);
      if (textZone == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemListSettingTownBinding((LinearLayout) rootView, imageSelected, textTown,
          textZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
