/*
 * Binds the item_list_pr_broadcast_header layout, a LinearLayout root with an image, a posters
 * container, a socials container holding social buttons, and two TextViews. Both inflate overloads
 * inflate and then pass the view to bind. bind looks up five views by id in a fixed order and
 * throws naming the first missing one. layoutContent is not looked up at all: it is the root
 * itself, so layoutContent and getRoot return the same LinearLayout.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.SocialButtonsContainer;

public final class ItemListPrBroadcastHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  /**
   * The same object as rootView, set from a cast in bind rather than from an id lookup.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutPosters;

  @NonNull
  public final LinearLayout layoutSocials;

  @NonNull
  public final SocialButtonsContainer socialButtons;

  @NonNull
  public final TextView textOuttime;

  @NonNull
  public final TextView textTitle;

  private ItemListPrBroadcastHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull LinearLayout layoutContent,
      @NonNull RelativeLayout layoutPosters, @NonNull LinearLayout layoutSocials,
      @NonNull SocialButtonsContainer socialButtons, @NonNull TextView textOuttime,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.layoutContent = layoutContent;
    this.layoutPosters = layoutPosters;
    this.layoutSocials = layoutSocials;
    this.socialButtons = socialButtons;
    this.textOuttime = textOuttime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPrBroadcastHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPrBroadcastHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The addView call below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_pr_broadcast_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPrBroadcastHeaderBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      // No id is assigned before this cast, so a missing-view error can never name layout_content.
      // A root that is not a LinearLayout throws ClassCastException here, before any later lookup
      // runs.
      LinearLayout layoutContent = (LinearLayout) rootView;

      id = R.id.layout_posters;
      RelativeLayout layoutPosters = ViewBindings.findChildViewById(rootView, id);
      if (layoutPosters == null) {
        break missingId;
      }

      id = R.id.layout_socials;
      LinearLayout layoutSocials = ViewBindings.findChildViewById(rootView, id);
      if (layoutSocials == null) {
        break missingId;
      }

      id = R.id.social_buttons;
      // social_buttons is searched from the root, not from layoutSocials, so its lookup does not
      // depend on where it sits in the tree.
      SocialButtonsContainer socialButtons = ViewBindings.findChildViewById(rootView, id);
      if (socialButtons == null) {
        break missingId;
      }

      id = R.id.text_outtime;
      TextView textOuttime = ViewBindings.findChildViewById(rootView, id);
      if (textOuttime == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. rootView is cast again and refers to the same
      // object as layoutContent.
      return new ItemListPrBroadcastHeaderBinding((LinearLayout) rootView, imageItem, layoutContent,
          layoutPosters, layoutSocials, socialButtons, textOuttime, textTitle);
    }
    // Example: with image_item, layout_posters and layout_socials found but social_buttons absent,
    // id equals R.id.social_buttons and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
