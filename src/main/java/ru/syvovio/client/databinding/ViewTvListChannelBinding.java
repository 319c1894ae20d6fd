/*
 * Inflates view_tv_list_channel directly into a caller-supplied parent and binds that parent as
 * the root, exposing the channel logo image and a RecyclerView. There is no overload without a
 * parent, and the root type is plain View because it is whatever container the caller passed.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.syvovio.client.R;

public final class ViewTvListChannelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageTvChannelLogo;

  @NonNull
  public final RecyclerView recycler;

  private ViewTvListChannelBinding(@NonNull View rootView, @NonNull ImageView imageTvChannelLogo,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.imageTvChannelLogo = imageTvChannelLogo;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTvListChannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException naming parent, since the inflated content has nowhere else
    // to go.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null parent attaches the inflated content to that
    // parent, so each call adds the children to it again.
    inflater.inflate(R.layout.view_tv_list_channel, parent);
    // Binding against parent means the lookups search the parent's children, including any views
    // it already held.
    return bind(parent);
  }

  @NonNull
  public static ViewTvListChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_tv_channel_logo;
      ImageView imageTvChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageTvChannelLogo == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // No cast is made here; rootView is kept as the View that was passed in.
      return new ViewTvListChannelBinding(rootView, imageTvChannelLogo, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the logo is present but recycler is not, the message ends in id/recycler.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
