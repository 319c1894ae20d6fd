/*
 * Gives typed access to the views of the item_list_issue_in_home layout. Both inflate overloads
 * build the view tree from that layout and pass its root to bind. bind finds the three required
 * child views by id and wraps them, together with the root, in a new instance. The constructor is
 * private, so these static methods are the only way to get a binding.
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
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.ui.view.TitleWithIconTextView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListIssueInHomeBinding implements ViewBinding {
  @NonNull
  private final ItemContainer rootView;

  @NonNull
  public final TypefaceTextView textCc;

  @NonNull
  public final TitleWithIconTextView textTitle;

  @NonNull
  public final TypefaceTextView textTitleProgram;

  private ItemListIssueInHomeBinding(@NonNull ItemContainer rootView,
      @NonNull TypefaceTextView textCc, @NonNull TitleWithIconTextView textTitle,
      @NonNull TypefaceTextView textTitleProgram) {
    this.rootView = rootView;
    this.textCc = textCc;
    this.textTitle = textTitle;
    this.textTitleProgram = textTitleProgram;
  }

  @Override
  @NonNull
  public ItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListIssueInHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListIssueInHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent supply layout parameters without adding the view yet. The
    // view is only attached in the next step, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.item_list_issue_in_home, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListIssueInHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup. A break out of this block therefore leaves
    // id set to the first missing view, checked in the order text_cc, text_title,
    // text_title_program. Views after the missing one are not looked up.
    missingId: {
      id = R.id.text_cc;
      TypefaceTextView textCc = ViewBindings.findChildViewById(rootView, id);
      if (textCc == null) {
        break missingId;
      }

      id = R.id.text_title;
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_title_program;
      TypefaceTextView textTitleProgram = ViewBindings.findChildViewById(rootView, id);
      if (textTitleProgram == null) {
        break missingId;
      }

      // The layout's root must be an ItemContainer; any other root type fails this cast with a
      // ClassCastException.
      return new ItemListIssueInHomeBinding((ItemContainer) rootView, textCc, textTitle,
          textTitleProgram);
    }
    // For example, if text_cc is found but text_title is not, id still holds R.id.text_title. The
    // exception message then ends with that id's resource name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
