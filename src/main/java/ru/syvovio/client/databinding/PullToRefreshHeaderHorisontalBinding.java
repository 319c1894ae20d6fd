/*
 * Binds the pull_to_refresh_header_horisontal layout by inflating it straight into a required
 * parent and exposing the flInner FrameLayout, the pullToRefreshImage ImageView and the
 * pullToRefreshProgress ProgressBar. Because inflate attaches the content and binds parent,
 * getRoot() returns that parent. bind resolves the three ids in order, stops at the first absent
 * one and throws a NullPointerException with that resource name.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class PullToRefreshHeaderHorisontalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flInner;

  @NonNull
  public final ImageView pullToRefreshImage;

  @NonNull
  public final ProgressBar pullToRefreshProgress;

  private PullToRefreshHeaderHorisontalBinding(@NonNull View rootView,
      @NonNull FrameLayout flInner, @NonNull ImageView pullToRefreshImage,
      @NonNull ProgressBar pullToRefreshProgress) {
    this.rootView = rootView;
    this.flInner = flInner;
    this.pullToRefreshImage = pullToRefreshImage;
    this.pullToRefreshProgress = pullToRefreshProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PullToRefreshHeaderHorisontalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent; the returned view is parent itself, so the return
    // value is unused and parent is passed to bind.
    inflater.inflate(R.layout.pull_to_refresh_header_horisontal, parent);
    return bind(parent);
  }

  @NonNull
  public static PullToRefreshHeaderHorisontalBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the one that was not found.
    int id;
    missingId: {
      // fl_inner is looked up as a descendant here, so it must be a child of the root, not the
      // root itself; it is also checked first and reported first when missing.
      id = R.id.fl_inner;
      FrameLayout flInner = ViewBindings.findChildViewById(rootView, id);
      if (flInner == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_image;
      ImageView pullToRefreshImage = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshImage == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_progress;
      ProgressBar pullToRefreshProgress = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshProgress == null) {
        break missingId;
      }

      return new PullToRefreshHeaderHorisontalBinding(rootView, flInner, pullToRefreshImage,
          pullToRefreshProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
