/*
 * Binds the fragment_broadcast_concrete layout, whose RelativeLayout root must contain four
 * required children. These are two ImageButtons, a LinearLayout footer and a
 * PullToRefreshAmazingListView. inflate builds the layout and delegates to bind. bind looks the
 * children up in order and throws a NullPointerException naming the first missing id. A successful
 * bind yields a binding whose getRoot returns the RelativeLayout.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;

/**
 * Created only through bind, so no field is left unresolved.
 */
public final class FragmentBroadcastConcreteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final LinearLayout linearFooter;

  @NonNull
  public final PullToRefreshAmazingListView pullToRefresh;

  /**
   * Private: bind calls it only once all four views were found.
   */
  private FragmentBroadcastConcreteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonFavorite, @NonNull ImageButton buttonShare,
      @NonNull LinearLayout linearFooter,
      @NonNull PullToRefreshAmazingListView pullToRefresh) {
    this.rootView = rootView;
    this.buttonFavorite = buttonFavorite;
    this.buttonShare = buttonShare;
    this.linearFooter = linearFooter;
    this.pullToRefresh = pullToRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastConcreteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastConcreteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned View is the layout root. A true attachToParent
    // needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.fragment_broadcast_concrete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastConcreteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Reaching the code after this block means a lookup failed. The id of that lookup is what gets
    // reported.
    missingId: {
      // For example, if button_share and linear_footer are both missing, button_share is named,
      // because the checks run in this order and stop at the first miss.
      id = R.id.button_favorite;
      ImageButton buttonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.linear_footer;
      LinearLayout linearFooter = ViewBindings.findChildViewById(rootView, id);
      if (linearFooter == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      PullToRefreshAmazingListView pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a RelativeLayout.
      return new FragmentBroadcastConcreteBinding((RelativeLayout) rootView, buttonFavorite,
          buttonShare, linearFooter, pullToRefresh);
    }
    // The failing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
