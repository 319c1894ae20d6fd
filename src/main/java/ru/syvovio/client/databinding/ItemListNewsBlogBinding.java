/*
 * Gives typed access to the views of the item_list_news_blog layout. The layout has five required
 * children: a plain header View, a subheader LinearLayout and three TypefaceTextViews. The inflate
 * overloads build the tree from that layout and hand the root to bind. bind checks the children
 * one by one and either returns a binding holding all of them plus the root, or throws naming the
 * first child it could not find.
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
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListNewsBlogBinding implements ViewBinding {
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final View bgHeader;

  @NonNull
  public final LinearLayout bgSubheader;

  @NonNull
  public final TypefaceTextView textName;

  @NonNull
  public final TypefaceTextView textTags;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListNewsBlogBinding(@NonNull ItemContainer rootView, @NonNull View bgHeader,
      @NonNull LinearLayout bgSubheader, @NonNull TypefaceTextView textName,
      @NonNull TypefaceTextView textTags, @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.bgHeader = bgHeader;
    this.bgSubheader = bgSubheader;
    this.textName = textName;
    this.textTags = textTags;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListNewsBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListNewsBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the parent only supplies layout parameters. If
    // attachToParent is true, parent must be non-null for the following addView call.
    View root = inflater.inflate(R.layout.item_list_news_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListNewsBlogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for any failed lookup. Because id is assigned before
    // every search, it always names the view that broke out. The lookup order is bg_header,
    // bg_subheader, text_name, text_tags, text_title.
    missingId: {
      id = R.id.bg_header;
      View bgHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgHeader == null) {
        break missingId;
      }

      id = R.id.bg_subheader;
      LinearLayout bgSubheader = ViewBindings.findChildViewById(rootView, id);
      if (bgSubheader == null) {
        break missingId;
      }

      id = R.id.text_name;
      TypefaceTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_tags;
      TypefaceTextView textTags = ViewBindings.findChildViewById(rootView, id);
      if (textTags == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast to ItemContainer, so the layout must use that type as its root element.
      // Otherwise a ClassCastException is thrown, even though every child was found.
      return new ItemListNewsBlogBinding((ItemContainer) rootView, bgHeader, bgSubheader, textName,
          textTags, textTitle);
    }
    // For example, if only text_tags is absent, the first three lookups succeed and the fourth
    // breaks with id equal to R.id.text_tags. The message then names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
