/*
 * Gives typed access to the views of the settings layout, whose root is a ScrollView. Callers
 * either inflate the layout through an inflate overload or pass an existing tree to bind. Both
 * paths run the same ID lookups and build the binding only when every required view is present.
 * The root is held twice: as rootView behind getRoot and as the public scroll field.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton buttonSocialLogout;

  @NonNull
  public final ImageView imageSocialIcon;

  @NonNull
  public final LinearLayout layoutLoadingQuality;

  @NonNull
  public final LinearLayout linearAuth;

  /**
   * Same object as rootView. It is obtained by casting the root rather than by an ID search, so it
   * can never be the missing view that bind reports.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AppCompatSeekBar seekFontSize;

  @NonNull
  public final AppCompatSeekBar seekFontSpacing;

  @NonNull
  public final SwitchCompat switchShowSubtitles;

  @NonNull
  public final TextView textFontSample;

  @NonNull
  public final TextView textQualityValue;

  @NonNull
  public final TextView textSocialName;

  /**
   * Takes rootView and scroll as two parameters, although bind passes the same view for both.
   */
  private FragmentSettingBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton buttonSocialLogout, @NonNull ImageView imageSocialIcon,
      @NonNull LinearLayout layoutLoadingQuality, @NonNull LinearLayout linearAuth,
      @NonNull ScrollView scroll, @NonNull AppCompatSeekBar seekFontSize,
      @NonNull AppCompatSeekBar seekFontSpacing, @NonNull SwitchCompat switchShowSubtitles,
      @NonNull TextView textFontSample, @NonNull TextView textQualityValue,
      @NonNull TextView textSocialName) {
    this.rootView = rootView;
    this.buttonSocialLogout = buttonSocialLogout;
    this.imageSocialIcon = imageSocialIcon;
    this.layoutLoadingQuality = layoutLoadingQuality;
    this.linearAuth = linearAuth;
    this.scroll = scroll;
    this.seekFontSize = seekFontSize;
    this.seekFontSpacing = seekFontSpacing;
    this.switchShowSubtitles = switchShowSubtitles;
    this.textFontSample = textFontSample;
    this.textQualityValue = textQualityValue;
    this.textSocialName = textSocialName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root's layout attributes are not turned into
    // LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the new root, which bind needs.
    // Passing true would make inflate return the parent instead.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID that was being
    // searched for.
    missingId: {
      id = R.id.button_social_logout;
      AppCompatButton buttonSocialLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonSocialLogout == null) {
        break missingId;
      }

      id = R.id.image_social_icon;
      ImageView imageSocialIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageSocialIcon == null) {
        break missingId;
      }

      id = R.id.layout_loading_quality;
      LinearLayout layoutLoadingQuality = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingQuality == null) {
        break missingId;
      }

      id = R.id.linear_auth;
      LinearLayout linearAuth = ViewBindings.findChildViewById(rootView, id);
      if (linearAuth == null) {
        break missingId;
      }

      // This cast runs only after the four earlier views have been found. A missing earlier view
      // is therefore reported first, and a root that is not a ScrollView throws ClassCastException
      // here.
      ScrollView scroll = (ScrollView) rootView;

      // bind only fetches the seek bars and the switch; it sets no values, ranges or listeners on
      // them.
      id = R.id.seek_font_size;
      AppCompatSeekBar seekFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekFontSize == null) {
        break missingId;
      }

      id = R.id.seek_font_spacing;
      AppCompatSeekBar seekFontSpacing = ViewBindings.findChildViewById(rootView, id);
      if (seekFontSpacing == null) {
        break missingId;
      }

      id = R.id.switch_show_subtitles;
      SwitchCompat switchShowSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (switchShowSubtitles == null) {
        break missingId;
      }

      id = R.id.text_font_sample;
      TextView textFontSample = ViewBindings.findChildViewById(rootView, id);
      if (textFontSample == null) {
        break missingId;
      }

      id = R.id.text_quality_value;
      TextView textQualityValue = ViewBindings.findChildViewById(rootView, id);
      if (textQualityValue == null) {
        break missingId;
      }

      id = R.id.text_social_name;
      TextView textSocialName = ViewBindings.findChildViewById(rootView, id);
      if (textSocialName == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument; both casts give the same object
      // that is held in scroll.
      return new FragmentSettingBinding((ScrollView) rootView, buttonSocialLogout, imageSocialIcon,
          layoutLoadingQuality, linearAuth, scroll, seekFontSize, seekFontSpacing,
          switchShowSubtitles, textFontSample, textQualityValue, textSocialName);
    }
    // Converts the ID left over from the break into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
