/*
 * Holds typed references to the six child views of the item_list_news_header layout, whose root is
 * a ConstraintLayout. Both inflate overloads inflate the layout and then hand the result to bind;
 * a view that is already inflated can also be passed straight to bind. bind looks up each child by
 * id in a fixed order and stops at the first one it cannot find, throwing with that view's
 * resource name. When every lookup succeeds it builds the binding, and the fields never change
 * afterwards.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TextViewCopyble;

public final class ItemListNewsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView imageItem;

  @NonNull
  public final TextView textIsVideo;

  @NonNull
  public final TextViewCopyble textLead;

  @NonNull
  public final TextViewCopyble textTitle;

  @NonNull
  public final TextView textTs;

  @NonNull
  public final TextView textVc;

  /**
   * Private, so every instance comes from bind after all six views have been found.
   */
  private ItemListNewsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView imageItem, @NonNull TextView textIsVideo,
      @NonNull TextViewCopyble textLead, @NonNull TextViewCopyble textTitle,
      @NonNull TextView textTs, @NonNull TextView textVc) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.textIsVideo = textIsVideo;
    this.textLead = textLead;
    this.textTitle = textTitle;
    this.textTs = textTs;
    this.textVc = textVc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListNewsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListNewsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply, but attaching is done separately. A null
    // parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_list_news_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListNewsHeaderBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.image_item;
      AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.text_is_video;
      TextView textIsVideo = ViewBindings.findChildViewById(rootView, id);
      if (textIsVideo == null) {
        break missingId;
      }

      id = R.id.text_lead;
      TextViewCopyble textLead = ViewBindings.findChildViewById(rootView, id);
      if (textLead == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextViewCopyble textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      id = R.id.text_vc;
      TextView textVc = ViewBindings.findChildViewById(rootView, id);
      if (textVc == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast expects the layout root to be a
      // ConstraintLayout and throws ClassCastException for any other type.
      return new ItemListNewsHeaderBinding((ConstraintLayout) rootView, imageItem, textIsVideo,
          textLead, textTitle, textTs, textVc);
    }
    // Reached only through a break, so id still holds the view that was not found. For example, if
    // text_lead is absent, image_item and text_is_video were found and the message names
    // text_lead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
