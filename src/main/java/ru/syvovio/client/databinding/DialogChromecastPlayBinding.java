/*
 * View binding for the dialog_chromecast_play layout: a LinearLayout root with two buttons, an
 * AsyncImageView, its RelativeLayout container and a title text. inflate builds the layout and
 * hands it to bind, which finds each child by id and fails at once when any of them is absent.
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
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class DialogChromecastPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPlayOnChromecast;

  @NonNull
  public final Button buttonPlayOnDevice;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final RelativeLayout layoutImage;

  @NonNull
  public final TypefaceTextView textTitle;

  private DialogChromecastPlayBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonPlayOnChromecast, @NonNull Button buttonPlayOnDevice,
      @NonNull AsyncImageView image, @NonNull RelativeLayout layoutImage,
      @NonNull TypefaceTextView textTitle) {
    this.rootView = rootView;
    this.buttonPlayOnChromecast = buttonPlayOnChromecast;
    this.buttonPlayOnDevice = buttonPlayOnDevice;
    this.image = image;
    this.layoutImage = layoutImage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChromecastPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChromecastPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the inflater. addView attaches the root afterwards when
    // asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_chromecast_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChromecastPlayBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so the error names the missing one.
    int id;
    // Children are looked up in field order, and the first null result leaves the block, skipping
    // the rest, and falls through to the error below. Example: if button_play_on_device is
    // missing, id holds that id and the chromecast button already found is dropped.
    missingId: {
      id = R.id.button_play_on_chromecast;
      Button buttonPlayOnChromecast = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayOnChromecast == null) {
        break missingId;
      }

      id = R.id.button_play_on_device;
      Button buttonPlayOnDevice = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayOnDevice == null) {
        break missingId;
      }

      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_image;
      RelativeLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new DialogChromecastPlayBinding((LinearLayout) rootView, buttonPlayOnChromecast,
          buttonPlayOnDevice, image, layoutImage, textTitle);
    }
    // getResourceName turns the numeric id into its package:type/name text for the message, and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
