/*
 * Binds the item_list_search_article layout, a LinearLayout root with an AsyncImageView and two
 * text views for title and description. inflate() creates the tree, and bind() resolves image,
 * text_description and text_title in that order, throwing on the first one it cannot find.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

/**
 * View binding for item_list_search_article: preview, title and date of an article result.
 */
public final class ItemListSearchArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout must put an AsyncImageView from the app's asyncimageview package under R.id.image,
   * because the lookup result is assigned to that type.
   */
  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  private ItemListSearchArticleBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView image, @NonNull TextView textDescription, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.image = image;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListSearchArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSearchArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row its layout parameters, but attaching is left to addView below, so
    // the returned root is the row and not the parent.
    View root = inflater.inflate(R.layout.item_list_search_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSearchArticleBinding bind(@NonNull View rootView) {
    int id;
    // Because id changes before every lookup, a break reports the first missing view. With image
    // and text_description present but no text_title, the message names text_title.
    missingId: {
      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ItemListSearchArticleBinding((LinearLayout) rootView, image, textDescription, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
