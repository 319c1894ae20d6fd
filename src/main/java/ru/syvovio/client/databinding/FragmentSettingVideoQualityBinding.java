/*
 * Binds the four views of the video quality settings layout, two ImageViews and two LinearLayouts,
 * under a ScrollView root. inflate builds the tree and hands it to bind. bind finds each view by
 * ID and fails on the first one that is missing. The private constructor only stores the results,
 * and getRoot gives back the root.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class FragmentSettingVideoQualityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView checkSettingQualityHigh;

  @NonNull
  public final ImageView checkSettingQualityNormal;

  @NonNull
  public final LinearLayout linearHigh;

  @NonNull
  public final LinearLayout linearNormal;

  /**
   * The root is not exposed as a separate field; only getRoot returns it.
   */
  private FragmentSettingVideoQualityBinding(@NonNull ScrollView rootView,
      @NonNull ImageView checkSettingQualityHigh, @NonNull ImageView checkSettingQualityNormal,
      @NonNull LinearLayout linearHigh, @NonNull LinearLayout linearNormal) {
    this.rootView = rootView;
    this.checkSettingQualityHigh = checkSettingQualityHigh;
    this.checkSettingQualityNormal = checkSettingQualityNormal;
    this.linearHigh = linearHigh;
    this.linearNormal = linearNormal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingVideoQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingVideoQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the call returns the new root and the parent only supplies layout
    // parameters; attaching happens below when requested.
    View root = inflater.inflate(R.layout.fragment_setting_video_quality, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingVideoQualityBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // If both images are missing, check_setting_quality_high is the one reported, because it is
      // searched first.
      id = R.id.check_setting_quality_high;
      ImageView checkSettingQualityHigh = ViewBindings.findChildViewById(rootView, id);
      if (checkSettingQualityHigh == null) {
        break missingId;
      }

      id = R.id.check_setting_quality_normal;
      ImageView checkSettingQualityNormal = ViewBindings.findChildViewById(rootView, id);
      if (checkSettingQualityNormal == null) {
        break missingId;
      }

      id = R.id.linear_high;
      LinearLayout linearHigh = ViewBindings.findChildViewById(rootView, id);
      if (linearHigh == null) {
        break missingId;
      }

      id = R.id.linear_normal;
      LinearLayout linearNormal = ViewBindings.findChildViewById(rootView, id);
      if (linearNormal == null) {
        break missingId;
      }

      // Reached only once all four lookups have succeeded; a root that is not a ScrollView throws
      // ClassCastException here.
      return new FragmentSettingVideoQualityBinding((ScrollView) rootView,
          checkSettingQualityHigh, checkSettingQualityNormal, linearHigh, linearNormal);
    }
    // Turns the ID still held after the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
