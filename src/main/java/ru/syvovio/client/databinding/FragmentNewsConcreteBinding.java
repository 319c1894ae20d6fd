/*
 * Wraps the fragment_news_concrete layout so callers reach its eight required child views through
 * typed final fields instead of repeated lookups. Either inflate overload builds the view tree and
 * passes it to bind. bind finds every child by ID, fails on the first absent one, and only after
 * all are found does it call the private constructor. The fields never change after construction,
 * so a binding stays tied to the one view tree it was built from.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;

public final class FragmentNewsConcreteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final ImageButton buttonTextTranslation;

  @NonNull
  public final ImageButton buttonVideoTranslation;

  @NonNull
  public final ImageView imageComments;

  @NonNull
  public final LinearLayout linearFooter;

  @NonNull
  public final LinearLayout linearFooterComments;

  /**
   * Typed to the project's pull-to-refresh list class, so the assignment in bind casts whatever
   * view carries this ID to that class.
   */
  @NonNull
  public final PullToRefreshAmazingListView pullToRefresh;

  @NonNull
  public final TextView textComments;

  private FragmentNewsConcreteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonShare, @NonNull ImageButton buttonTextTranslation,
      @NonNull ImageButton buttonVideoTranslation, @NonNull ImageView imageComments,
      @NonNull LinearLayout linearFooter, @NonNull LinearLayout linearFooterComments,
      @NonNull PullToRefreshAmazingListView pullToRefresh, @NonNull TextView textComments) {
    this.rootView = rootView;
    this.buttonShare = buttonShare;
    this.buttonTextTranslation = buttonTextTranslation;
    this.buttonVideoTranslation = buttonVideoTranslation;
    this.imageComments = imageComments;
    this.linearFooter = linearFooter;
    this.linearFooterComments = linearFooterComments;
    this.pullToRefresh = pullToRefresh;
    this.textComments = textComments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsConcreteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root element's layout parameters from the
    // XML, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsConcreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // instead of the inflated root that bind needs. The parent is still passed so the root gets
    // layout parameters generated for that container.
    View root = inflater.inflate(R.layout.fragment_news_concrete, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root pointing at the inflated layout. If attachToParent is true
      // and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsConcreteBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // A failed lookup leaves this labeled block early and falls through to the throw below; only a
    // complete set of views reaches the return.
    missingId: {
      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_text_translation;
      ImageButton buttonTextTranslation = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextTranslation == null) {
        break missingId;
      }

      id = R.id.button_video_translation;
      ImageButton buttonVideoTranslation = ViewBindings.findChildViewById(rootView, id);
      if (buttonVideoTranslation == null) {
        break missingId;
      }

      id = R.id.image_comments;
      ImageView imageComments = ViewBindings.findChildViewById(rootView, id);
      if (imageComments == null) {
        break missingId;
      }

      id = R.id.linear_footer;
      LinearLayout linearFooter = ViewBindings.findChildViewById(rootView, id);
      if (linearFooter == null) {
        break missingId;
      }

      id = R.id.linear_footer_comments;
      LinearLayout linearFooterComments = ViewBindings.findChildViewById(rootView, id);
      if (linearFooterComments == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      PullToRefreshAmazingListView pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.text_comments;
      TextView textComments = ViewBindings.findChildViewById(rootView, id);
      if (textComments == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException.
      return new FragmentNewsConcreteBinding((RelativeLayout) rootView, buttonShare,
          buttonTextTranslation, buttonVideoTranslation, imageComments, linearFooter,
          linearFooterComments, pullToRefresh, textComments);
    }
    // Example: if button_share is found but button_text_translation is not, id still holds
    // R.id.button_text_translation, and the message ends with its full resource name in
    // package:type/entry form. Lookups run in declaration order, so when several views are missing
    // only the first one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
