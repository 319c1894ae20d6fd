/*
 * Binds the fragment_player_vod layout, rooted in an ErrorLayout, to an ad progress bar, an
 * instream ad view, two text views and a RewindPlayer. Both inflate paths end in bind, which
 * resolves the five children by ID in field order. When all are found it calls the private
 * constructor; the first missing one instead raises a NullPointerException naming that ID.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;

import ru.syvovio.client.R;
import ru.syvovio.client.features.videoplayer.widget.RewindPlayer;
import ru.syvovio.client.player.errors.ErrorLayout;

public final class FragmentPlayerVodBinding implements ViewBinding {
  @NonNull
  private final ErrorLayout rootView;

  @NonNull
  public final ProgressBar adsProgress;

  @NonNull
  public final InstreamAdView instreamAdView;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textSmokingCenz;

  /**
   * Typed as RewindPlayer; the assignment in bind casts the found view to that class.
   */
  @NonNull
  public final RewindPlayer videoView;

  private FragmentPlayerVodBinding(@NonNull ErrorLayout rootView, @NonNull ProgressBar adsProgress,
      @NonNull InstreamAdView instreamAdView, @NonNull TextView textMessage,
      @NonNull TextView textSmokingCenz, @NonNull RewindPlayer videoView) {
    this.rootView = rootView;
    this.adsProgress = adsProgress;
    this.instreamAdView = instreamAdView;
    this.textMessage = textMessage;
    this.textSmokingCenz = textSmokingCenz;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ErrorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerVodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; the parent, if
    // given, supplies only layout parameters.
    View root = inflater.inflate(R.layout.fragment_player_vod, parent, false);
    if (attachToParent) {
      // Manual attach when requested; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerVodBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this label with id still set to the ID it searched for.
    missingId: {
      id = R.id.ads_progress;
      ProgressBar adsProgress = ViewBindings.findChildViewById(rootView, id);
      if (adsProgress == null) {
        break missingId;
      }

      id = R.id.instream_ad_view;
      InstreamAdView instreamAdView = ViewBindings.findChildViewById(rootView, id);
      if (instreamAdView == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_smoking_cenz;
      TextView textSmokingCenz = ViewBindings.findChildViewById(rootView, id);
      if (textSmokingCenz == null) {
        break missingId;
      }

      id = R.id.video_view;
      RewindPlayer videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be an ErrorLayout or the cast
      // throws ClassCastException.
      return new FragmentPlayerVodBinding((ErrorLayout) rootView, adsProgress, instreamAdView,
          textMessage, textSmokingCenz, videoView);
    }
    // Example: if the ad views and text_message are present but text_smoking_cenz is missing, id
    // is R.id.text_smoking_cenz and its resource name ends the message; video_view is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
