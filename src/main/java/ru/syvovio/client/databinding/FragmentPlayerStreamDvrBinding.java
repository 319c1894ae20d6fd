/*
 * Binds the fragment_player_stream_dvr layout, rooted in an ErrorLayout, to an ad progress bar, an
 * instream ad view, an included preview, a message text view and a RewindPlayer. inflate creates
 * the tree and hands it to bind, which checks each ID in field order. The preview include is
 * turned into a PlayCastPreviewBinding, and the first absent ID aborts with a NullPointerException
 * naming it.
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

public final class FragmentPlayerStreamDvrBinding implements ViewBinding {
  @NonNull
  private final ErrorLayout rootView;

  @NonNull
  public final ProgressBar adsProgress;

  @NonNull
  public final InstreamAdView instreamAdView;

  /**
   * A nested binding for the included preview layout rather than a view.
   */
  @NonNull
  public final PlayCastPreviewBinding preview;

  @NonNull
  public final TextView textMessage;

  /**
   * Typed as RewindPlayer, so the view under video_view in this layout must be of that class for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final RewindPlayer videoView;

  private FragmentPlayerStreamDvrBinding(@NonNull ErrorLayout rootView,
      @NonNull ProgressBar adsProgress, @NonNull InstreamAdView instreamAdView,
      @NonNull PlayCastPreviewBinding preview, @NonNull TextView textMessage,
      @NonNull RewindPlayer videoView) {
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
  public static FragmentPlayerStreamDvrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerStreamDvrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachToRoot false makes inflate return the
    // layout root itself.
    View root = inflater.inflate(R.layout.fragment_player_stream_dvr, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerStreamDvrBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this block skips the return and reaches the throw, with id naming the
    // missing view.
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
      // Looked up as a generic View, because the nested binding handles the include's own
      // children.
      View preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }
      // Wrapped immediately after being found, before the remaining lookups run.
      PlayCastPreviewBinding binding_preview = PlayCastPreviewBinding.bind(preview);

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.video_view;
      RewindPlayer videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The layout root must be an ErrorLayout for this cast; otherwise it throws
      // ClassCastException.
      return new FragmentPlayerStreamDvrBinding((ErrorLayout) rootView, adsProgress, instreamAdView,
          binding_preview, textMessage, videoView);
    }
    // Example: with everything but video_view present, id is R.id.video_view when the block exits,
    // so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
