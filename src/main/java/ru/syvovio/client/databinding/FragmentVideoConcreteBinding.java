/*
 * Binds the fragment_video_concrete layout, whose RelativeLayout root holds six required child
 * views, including a PullToRefreshAmazingListView. The inflate overloads produce the view tree
 * from the layout and pass it to bind. bind checks the six ids one after another and returns a
 * fully populated binding, or throws a NullPointerException naming the first id not found. Fields
 * are final and set once in the private constructor, so a binding cannot be created without going
 * through bind.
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

public final class FragmentVideoConcreteBinding implements ViewBinding {
  /**
   * Private so that access goes through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final ImageView imageComments;

  @NonNull
  public final LinearLayout linearFooter;

  @NonNull
  public final LinearLayout linearFooterComments;

  @NonNull
  public final PullToRefreshAmazingListView pullToRefresh;

  @NonNull
  public final TextView textComments;

  private FragmentVideoConcreteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonShare, @NonNull ImageView imageComments,
      @NonNull LinearLayout linearFooter, @NonNull LinearLayout linearFooterComments,
      @NonNull PullToRefreshAmazingListView pullToRefresh, @NonNull TextView textComments) {
    this.rootView = rootView;
    this.buttonShare = buttonShare;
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
  public static FragmentVideoConcreteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoConcreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach forced to false makes the call return the layout's root, which bind
    // expects. The parent, if given, is used only for the root's layout params.
    View root = inflater.inflate(R.layout.fragment_video_concrete, parent, false);
    if (attachToParent) {
      // The root is added here by hand when requested, so attachToParent true needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoConcreteBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so it still names the failed view after break
    // missingId exits the block.
    int id;
    missingId: {
      id = R.id.button_share;
      // The six lookups run in a fixed order and stop at the first null. For example, a layout
      // lacking linear_footer fails on the third lookup and never searches linear_footer_comments,
      // pull_to_refresh or text_comments.
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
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

      // Assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentVideoConcreteBinding((RelativeLayout) rootView, buttonShare, imageComments,
          linearFooter, linearFooterComments, pullToRefresh, textComments);
    }
    // Reached only when a lookup returned null. getResourceName converts the id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
