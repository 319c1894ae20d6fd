/*
 * Binds the item_list_theme_in_news layout, a LinearLayout root holding an AppCompatButton and a
 * title TextView. inflate produces the view tree and forwards its root to bind, which looks up
 * button_favorite before text_title. The binding is built only when both exist; otherwise bind
 * throws with the missing id's resource name.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class ItemListThemeInNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonFavorite;

  @NonNull
  public final TextView textTitle;

  private ItemListThemeInNewsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonFavorite, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonFavorite = buttonFavorite;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListThemeInNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListThemeInNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root that bind needs, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.item_list_theme_in_news, parent, false);
    // When true, parent must not be null, as addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListThemeInNewsBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_favorite;
      // The result is typed as AppCompatButton, so the view under this id is expected to be that
      // class or a subclass.
      AppCompatButton buttonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reaching this line means both lookups returned non-null views; a root that is not a
      // LinearLayout throws on the cast.
      return new ItemListThemeInNewsBinding((LinearLayout) rootView, buttonFavorite, textTitle);
    }
    // Runs only after a break; id is the first id not found, turned into its qualified resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
