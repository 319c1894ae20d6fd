/*
 * Binds the player_error_controls layout, which is inflated directly into a required parent,
 * exposing the close and replay ImageViews and the errorMessage TextView. inflate adds the
 * layout's content to parent and then calls bind on parent itself, so getRoot() returns that
 * parent rather than a view of the layout. bind finds each child in order and throws a
 * NullPointerException naming the first missing id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class PlayerErrorControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView replay;

  private PlayerErrorControlsBinding(@NonNull View rootView, @NonNull ImageView close,
      @NonNull TextView errorMessage, @NonNull ImageView replay) {
    this.rootView = rootView;
    this.close = close;
    this.errorMessage = errorMessage;
    this.replay = replay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerErrorControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated content is added to parent and inflate returns parent, so the result is ignored
    // and parent is bound instead.
    inflater.inflate(R.layout.player_error_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerErrorControlsBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.replay;
      ImageView replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as root.
      return new PlayerErrorControlsBinding(rootView, close, errorMessage, replay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
