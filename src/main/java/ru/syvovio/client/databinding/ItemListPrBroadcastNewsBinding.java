/*
 * Gives typed access to the item_list_pr_broadcast_news layout, whose LinearLayout root also
 * serves as the content container. The inflate overloads build the tree and pass its root to bind.
 * bind stores the root itself as layoutContent and then looks up two TypefaceTextViews, text_title
 * and text_ts. It returns all of them, or throws an exception naming the first text view it could
 * not find.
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
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListPrBroadcastNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TypefaceTextView textTitle;

  @NonNull
  public final TypefaceTextView textTs;

  private ItemListPrBroadcastNewsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull TypefaceTextView textTitle,
      @NonNull TypefaceTextView textTs) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.textTitle = textTitle;
    this.textTs = textTs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPrBroadcastNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPrBroadcastNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the parent only supplies layout parameters. If
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.item_list_pr_broadcast_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPrBroadcastNewsBinding bind(@NonNull View rootView) {
    // layoutContent is the root cast to LinearLayout, not a separate child, so it and getRoot()
    // refer to the same view. The cast happens before any lookup, so a root of another type fails
    // here with a ClassCastException.
    LinearLayout layoutContent = (LinearLayout) rootView;

    int id;
    // id is assigned before each search, so after a break it names the missing view. For example,
    // if text_title is absent, text_ts is never looked up and the message names text_title.
    missingId: {
      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TypefaceTextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout a second time here. This cast cannot fail, because the
      // same cast already succeeded when layoutContent was set.
      return new ItemListPrBroadcastNewsBinding((LinearLayout) rootView, layoutContent, textTitle,
          textTs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
