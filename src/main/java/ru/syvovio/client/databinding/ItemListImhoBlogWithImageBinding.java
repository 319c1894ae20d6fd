/*
 * Wraps the item_list_imho_blog_with_image layout: an ItemContainer root holding a header
 * background view, an AsyncImageView and three TypefaceTextView texts for lead, tilda and title.
 * Callers either inflate through one of the overloads or bind an existing view. bind locates all
 * five children once and throws, naming the first absent one, so the fields of a returned binding
 * are never null.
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

public final class ItemListImhoBlogWithImageBinding implements ViewBinding {
  @NonNull
  private final ItemContainer rootView;

  /**
   * Held as a plain View, so the lookup accepts whatever view type carries bg_header.
   */
  @NonNull
  public final View bgHeader;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TypefaceTextView textLead;

  @NonNull
  public final TypefaceTextView textTilda;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListImhoBlogWithImageBinding(@NonNull ItemContainer rootView, @NonNull View bgHeader,
      @NonNull AsyncImageView image, @NonNull TypefaceTextView textLead,
      @NonNull TypefaceTextView textTilda, @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.image = image;
    this.textLead = textLead;
    this.textTilda = textTilda;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListImhoBlogWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout without a parent; the caller attaches the returned root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListImhoBlogWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not passed to the inflater; attaching happens below, so this call returns the
    // layout root, and a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_list_imho_blog_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListImhoBlogWithImageBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bg_header;
      View bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      // If image is missing, the three text lookups are skipped and the error names image.
      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_lead;
      TypefaceTextView textLead = ViewBindings.findChildViewById(rootView, id);
      if (textLead == null) {
        break missingId;
      }

      id = R.id.text_tilda;
      TypefaceTextView textTilda = ViewBindings.findChildViewById(rootView, id);
      if (textTilda == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout root is not an ItemContainer.
      return new ItemListImhoBlogWithImageBinding((ItemContainer) rootView, bgHeader, image,
          textLead, textTilda, textTitle);
    }
    // Turns the id of the missing view into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
