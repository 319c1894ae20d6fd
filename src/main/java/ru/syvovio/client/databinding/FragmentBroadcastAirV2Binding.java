/*
 * Binds the fragment_broadcast_air_v2 layout, whose RelativeLayout root holds eight required
 * views. These are an AsyncImageView, a ProgressBar, a PullToRefreshScrollView, a TextViewCopyble
 * and four TextViews. Both inflate overloads build the layout and pass its root to bind. bind
 * resolves the children in a fixed order and returns a binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshScrollView;
import ru.syvovio.client.ui.view.TextViewCopyble;

/**
 * Only bind creates instances, so the public fields are always resolved views.
 */
public final class FragmentBroadcastAirV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView imagePrewiew;

  /**
   * Typed as ProgressBar here, while the auth bindings type their progress id as FrameLayout. The
   * declared type must match the view in this layout, or the lookup fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final PullToRefreshScrollView pullToRefresh;

  @NonNull
  public final TextView textGoto;

  @NonNull
  public final TextView textPlay;

  @NonNull
  public final TextView textStreamStatus;

  @NonNull
  public final TextViewCopyble textText;

  @NonNull
  public final TextView textTitle;

  /**
   * Private: called from bind only after all eight lookups succeed.
   */
  private FragmentBroadcastAirV2Binding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView imagePrewiew, @NonNull ProgressBar progress,
      @NonNull PullToRefreshScrollView pullToRefresh, @NonNull TextView textGoto,
      @NonNull TextView textPlay, @NonNull TextView textStreamStatus,
      @NonNull TextViewCopyble textText, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imagePrewiew = imagePrewiew;
    this.progress = progress;
    this.pullToRefresh = pullToRefresh;
    this.textGoto = textGoto;
    this.textPlay = textPlay;
    this.textStreamStatus = textStreamStatus;
    this.textText = textText;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBroadcastAirV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBroadcastAirV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the layout root, not the parent, is
    // returned. It is added to parent afterwards only if asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_broadcast_air_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBroadcastAirV2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // A failed lookup breaks out of this block with id still holding the id it searched for. That
    // id feeds the error message below.
    missingId: {
      // Lookup order decides which id is reported. For example, with both image_prewiew and
      // text_title absent, image_prewiew is named because it is checked first.
      id = R.id.image_prewiew;
      AsyncImageView imagePrewiew = ViewBindings.findChildViewById(rootView, id);
      if (imagePrewiew == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      PullToRefreshScrollView pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.text_goto;
      TextView textGoto = ViewBindings.findChildViewById(rootView, id);
      if (textGoto == null) {
        break missingId;
      }

      id = R.id.text_play;
      TextView textPlay = ViewBindings.findChildViewById(rootView, id);
      if (textPlay == null) {
        break missingId;
      }

      id = R.id.text_stream_status;
      TextView textStreamStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStreamStatus == null) {
        break missingId;
      }

      id = R.id.text_text;
      TextViewCopyble textText = ViewBindings.findChildViewById(rootView, id);
      if (textText == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root other than a RelativeLayout.
      return new FragmentBroadcastAirV2Binding((RelativeLayout) rootView, imagePrewiew, progress,
          pullToRefresh, textGoto, textPlay, textStreamStatus, textText, textTitle);
    }
    // Converts the failing id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
