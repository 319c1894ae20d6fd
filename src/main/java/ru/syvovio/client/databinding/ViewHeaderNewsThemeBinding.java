/*
 * Binds the news theme header, a LinearLayout root with a tag-type text and a title text. The
 * inflate overloads create the tree detached, optionally add it to parent and hand it to bind.
 * bind looks up both texts and stops at the first missing one.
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

public final class ViewHeaderNewsThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTagType;

  @NonNull
  public final TextView textTitle;

  private ViewHeaderNewsThemeBinding(@NonNull LinearLayout rootView, @NonNull TextView textTagType,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTagType = textTagType;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderNewsThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached, so the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderNewsThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_header_news_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderNewsThemeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // text_tag_type is searched first, so if both texts are missing the message names
    // text_tag_type.
    missingId: {
      id = R.id.text_tag_type;
      TextView textTagType = ViewBindings.findChildViewById(rootView, id);
      if (textTagType == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The LinearLayout cast follows the lookups; a root of another type throws
      // ClassCastException only once both texts were found.
      return new ViewHeaderNewsThemeBinding((LinearLayout) rootView, textTagType, textTitle);
    }
    // id still holds the failed lookup's id, expanded here into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
