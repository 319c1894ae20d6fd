/*
 * Wraps an inflated play_cast_preview tree whose only exposed view is its root FrameLayout;
 * inflate builds and optionally attaches the tree, and bind just checks and casts the root, since
 * there are no child views to look up.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

public final class PlayCastPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PlayCastPreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayCastPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayCastPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.play_cast_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayCastPreviewBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only validation, and the failure message
    // names the parameter rather than a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PlayCastPreviewBinding((FrameLayout) rootView);
  }
}
