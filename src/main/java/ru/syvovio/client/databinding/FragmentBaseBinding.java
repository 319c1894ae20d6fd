/*
 * Binds the fragment_base layout, whose FrameLayout root must contain a single required child, a
 * PullToRefreshAmazingListView under pull_to_refresh. The inflate overloads build the layout and
 * hand its root to bind. bind checks that one child and returns the binding, or throws a
 * NullPointerException naming the id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;

public final class FragmentBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PullToRefreshAmazingListView pullToRefresh;

  private FragmentBaseBinding(@NonNull FrameLayout rootView,
      @NonNull PullToRefreshAmazingListView pullToRefresh) {
    this.rootView = rootView;
    this.pullToRefresh = pullToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No container, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root itself is returned. A non-null parent must be
    // supplied when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseBinding bind(@NonNull View rootView) {
    // With one required view, no labeled block is needed: a missing child is reported right here.
    int id = R.id.pull_to_refresh;
    PullToRefreshAmazingListView pullToRefresh = ViewBindings.findChildViewById(rootView, id);
    if (pullToRefresh == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentBaseBinding((FrameLayout) rootView, pullToRefresh);
  }
}
