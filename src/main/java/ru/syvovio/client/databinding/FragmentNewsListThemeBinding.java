/*
 * Binds the fragment_news_list_theme layout, whose root is a ConstraintLayout, to a favorite
 * button, a pull-to-refresh list and a header background view. inflate creates the tree and bind
 * resolves all three children by ID before building the binding, or throws on the first one it
 * cannot find.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;

public final class FragmentNewsListThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final PullToRefreshAmazingListView pullToRefresh;

  /**
   * Declared as a plain View, so bind accepts a view of any class under this ID.
   */
  @NonNull
  public final View viewHeaderBackground;

  private FragmentNewsListThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonFavorite, @NonNull PullToRefreshAmazingListView pullToRefresh,
      @NonNull View viewHeaderBackground) {
    this.rootView = rootView;
    this.buttonFavorite = buttonFavorite;
    this.pullToRefresh = pullToRefresh;
    this.viewHeaderBackground = viewHeaderBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsListThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsListThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, while the
    // parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_news_list_theme, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsListThemeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, skipping the return, and id keeps the ID that
    // failed.
    missingId: {
      id = R.id.button_favorite;
      ImageButton buttonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      PullToRefreshAmazingListView pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.view_header_background;
      View viewHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewHeaderBackground == null) {
        break missingId;
      }

      // Succeeds only when the layout root really is a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmentNewsListThemeBinding((ConstraintLayout) rootView, buttonFavorite,
          pullToRefresh, viewHeaderBackground);
    }
    // Example: with button_favorite present but pull_to_refresh absent, the break happens after id
    // was set to R.id.pull_to_refresh, so that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
