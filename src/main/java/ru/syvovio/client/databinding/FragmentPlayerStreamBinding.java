/*
 * Binds the fragment_player_stream layout, rooted in an ErrorLayout, to an ad progress bar, an
 * instream ad view, an included preview, a message text view and a custom player view. inflate
 * builds the tree and bind resolves each child by ID in field order. The included preview is
 * wrapped in its own PlayCastPreviewBinding instead of being stored as a raw view. The first
 * missing ID stops the lookups and is reported in a NullPointerException.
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
import ru.syvovio.client.features.videoplayer.widget.exo.CustomStyledPlayerView;
import ru.syvovio.client.player.errors.ErrorLayout;

public final class FragmentPlayerStreamBinding implements ViewBinding {
  @NonNull
  private final ErrorLayout rootView;

  @NonNull
  public final ProgressBar adsProgress;

  @NonNull
  public final InstreamAdView instreamAdView;

  /**
   * Holds a nested binding for the included preview layout, not a view, so callers reach the
   * preview's children through it.
   */
  @NonNull
  public final PlayCastPreviewBinding preview;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final CustomStyledPlayerView videoView;

  private FragmentPlayerStreamBinding(@NonNull ErrorLayout rootView,
      @NonNull ProgressBar adsProgress, @NonNull InstreamAdView instreamAdView,
      @NonNull PlayCastPreviewBinding preview, @NonNull TextView textMessage,
      @NonNull CustomStyledPlayerView videoView) {
    this.rootView = rootView;
    this.adsProgress = adsProgress;
    this.instreamAdView = instreamAdView;
    this.preview = preview;
    this.textMessage = textMessage;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ErrorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated ErrorLayout instead of the parent, which bind
    // relies on.
    View root = inflater.inflate(R.layout.fragment_player_stream, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerStreamBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block; id then holds the ID that was not found.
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

      id = R.id.preview;
      // Found as a plain View because only the nested binding types the included layout's
      // children.
      View preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }
      // Built right after the include is found and before text_message and video_view are looked
      // up; the constructor receives this binding, not the raw view.
      PlayCastPreviewBinding binding_preview = PlayCastPreviewBinding.bind(preview);

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.video_view;
      CustomStyledPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout root to be an ErrorLayout; any other type throws
      // ClassCastException.
      return new FragmentPlayerStreamBinding((ErrorLayout) rootView, adsProgress, instreamAdView,
          binding_preview, textMessage, videoView);
    }
    // Example: if ads_progress and instream_ad_view are found but preview is missing, id is
    // R.id.preview and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
