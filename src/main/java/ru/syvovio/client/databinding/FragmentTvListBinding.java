/*
 * Binds the fragment_tv_list layout, a ConstraintLayout root, to typed fields for its play image,
 * AsyncImageView preview, RecyclerView, channel title text and TvListTimelineView. Both inflate
 * overloads end in bind. bind finds each child by id in a fixed order and builds the binding only
 * when all five are present; otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.features.tv_list.presentation.view.TvListTimelineView;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class FragmentTvListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final AsyncImageView imagePreview;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TypefaceTextView textTvChannelTitle;

  @NonNull
  public final TvListTimelineView timeline;

  private FragmentTvListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imagePlay,
      @NonNull AsyncImageView imagePreview, @NonNull RecyclerView recycler,
      @NonNull TypefaceTextView textTvChannelTitle, @NonNull TvListTimelineView timeline) {
    this.rootView = rootView;
    this.imagePlay = imagePlay;
    this.imagePreview = imagePreview;
    this.recycler = recycler;
    this.textTvChannelTitle = textTvChannelTitle;
    this.timeline = timeline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; when attachToParent is true the root is
    // added afterwards, and the binding is built from the root either way.
    View root = inflater.inflate(R.layout.fragment_tv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.image_play;
      // findChildViewById returns the descendant as the declared type, so a view with this id but
      // of another class fails at this assignment with ClassCastException instead of reaching the
      // null check.
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = R.id.image_preview;
      AsyncImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_tv_channel_title;
      TypefaceTextView textTvChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTvChannelTitle == null) {
        break missingId;
      }

      id = R.id.timeline;
      TvListTimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a ConstraintLayout, even
      // after all five children were found.
      return new FragmentTvListBinding((ConstraintLayout) rootView, imagePlay, imagePreview, recycler,
          textTvChannelTitle, timeline);
    }
    // Example: if image_preview and timeline are both missing, the block exits after the second
    // lookup, id still equals R.id.image_preview, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
