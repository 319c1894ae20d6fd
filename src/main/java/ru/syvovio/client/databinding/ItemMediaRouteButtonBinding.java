/*
 * Binds a media route item whose root is a SingleSelectedLayout holding a MediaRouteButton. bind
 * casts the root first and then requires mediaRouteBtn. inflate reaches bind after inflating
 * item_media_route_button.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.SingleSelectedLayout;

public final class ItemMediaRouteButtonBinding implements ViewBinding {
  @NonNull
  private final SingleSelectedLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both fields.
   */
  @NonNull
  public final SingleSelectedLayout itemLeftMenuMediaRouter;

  @NonNull
  public final MediaRouteButton mediaRouteBtn;

  private ItemMediaRouteButtonBinding(@NonNull SingleSelectedLayout rootView,
      @NonNull SingleSelectedLayout itemLeftMenuMediaRouter,
      @NonNull MediaRouteButton mediaRouteBtn) {
    this.rootView = rootView;
    this.itemLeftMenuMediaRouter = itemLeftMenuMediaRouter;
    this.mediaRouteBtn = mediaRouteBtn;
  }

  @Override
  @NonNull
  public SingleSelectedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaRouteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaRouteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching happens through addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_media_route_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaRouteButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when mediaRouteBtn is present.
      SingleSelectedLayout itemLeftMenuMediaRouter = (SingleSelectedLayout) rootView;

      // The only lookup; if it returns null, id already holds R.id.mediaRouteBtn for the message.
      id = R.id.mediaRouteBtn;
      MediaRouteButton mediaRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteBtn == null) {
        break missingId;
      }

      return new ItemMediaRouteButtonBinding((SingleSelectedLayout) rootView,
          itemLeftMenuMediaRouter, mediaRouteBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
