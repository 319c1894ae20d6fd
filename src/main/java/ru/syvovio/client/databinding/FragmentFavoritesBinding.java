/*
 * Binds the fragment_favorites layout, a RelativeLayout root, to typed references for a Button, a
 * LinearLayout and a PullToRefreshAmazingListView. inflate passes the inflated root to bind. bind
 * requires all three ids to be present below the root before the private constructor runs, and
 * names the first absent one in a NullPointerException.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAuth;

  @NonNull
  public final LinearLayout layoutNotAuthed;

  @NonNull
  public final PullToRefreshAmazingListView pullToRefresh;

  private FragmentFavoritesBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAuth,
      @NonNull LinearLayout layoutNotAuthed,
      @NonNull PullToRefreshAmazingListView pullToRefresh) {
    this.rootView = rootView;
    this.buttonAuth = buttonAuth;
    this.layoutNotAuthed = layoutNotAuthed;
    this.pullToRefresh = pullToRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached. The root's layout_ attributes wait until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the RelativeLayout root rather than the parent. The
    // addView below is the only attaching step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.button_auth;
      Button buttonAuth = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuth == null) {
        break missingId;
      }

      id = R.id.layout_not_authed;
      LinearLayout layoutNotAuthed = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotAuthed == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      PullToRefreshAmazingListView pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout. Otherwise it throws ClassCastException
      // instead of the missing-id error.
      return new FragmentFavoritesBinding((RelativeLayout) rootView, buttonAuth, layoutNotAuthed,
          pullToRefresh);
    }
    // id is the lookup that broke out. For example, it is pull_to_refresh when button_auth and
    // layout_not_authed were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
