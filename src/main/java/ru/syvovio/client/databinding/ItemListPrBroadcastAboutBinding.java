/*
 * Gives typed access to the two text views of the item_list_pr_broadcast_about layout, whose root
 * is a LinearLayout. The inflate overloads build the tree and hand its root to bind. bind finds
 * text_text, a TextViewCopyble, and then text_title, a TypefaceTextView. It returns both together
 * with the root, or throws an exception naming whichever of the two it failed to find first.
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
import ru.syvovio.client.ui.view.TextViewCopyble;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListPrBroadcastAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewCopyble textText;

  @NonNull
  public final TypefaceTextView textTitle;

  private ItemListPrBroadcastAboutBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewCopyble textText, @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.textText = textText;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPrBroadcastAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPrBroadcastAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching it, so only the parent's layout parameters apply. If
    // attachToParent is true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.item_list_pr_broadcast_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPrBroadcastAboutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when one returns null the break leaves id naming that
    // view. For example, if text_text is absent, text_title is never searched and the exception
    // names text_text.
    missingId: {
      id = R.id.text_text;
      TextViewCopyble textText = ViewBindings.findChildViewById(rootView, id);
      if (textText == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ItemListPrBroadcastAboutBinding((LinearLayout) rootView, textText, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
