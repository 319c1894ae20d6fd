/*
 * Gives typed access to the progress bar and the RewindPlayer of the 360-degree player layout.
 * inflate adds the layout's views to the given parent and then passes that parent to bind, so the
 * parent becomes the binding's root. bind looks up each required child by ID in a fixed order and
 * fails on the first one that is absent.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.videoplayer.RewindPlayer;

public final class ViewVideoplayer360Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RewindPlayer videoView;

  private ViewVideoplayer360Binding(@NonNull View rootView, @NonNull ProgressBar progress,
      @NonNull RewindPlayer videoView) {
    this.rootView = rootView;
    this.progress = progress;
    this.videoView = videoView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoplayer360Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the children land inside parent
    // and bind must search parent itself.
    inflater.inflate(R.layout.view_videoplayer_360, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVideoplayer360Binding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.video_view;
      RewindPlayer videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewVideoplayer360Binding(rootView, progress, videoView);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
