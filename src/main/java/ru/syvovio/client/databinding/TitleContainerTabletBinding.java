/*
 * Wraps an inflated title_container_tablet tree, exposing its root ConstraintLayout plus an
 * ImageView and a TextView held in the capitalised fields Close and TextTitle. inflate builds the
 * tree unattached, optionally adds it to a parent and passes the root to bind. bind looks up the
 * two ids in order and throws a NullPointerException naming the first one it cannot find.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class TitleContainerTabletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView Close;

  @NonNull
  public final TextView TextTitle;

  private TitleContainerTabletBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView Close,
      @NonNull TextView TextTitle) {
    this.rootView = rootView;
    this.Close = Close;
    this.TextTitle = TextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleContainerTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleContainerTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_container_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleContainerTabletBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the one that was not found.
    int id;
    missingId: {
      // The ids carry three leading underscores (___close, ___text_title) while the fields drop
      // them, so matching a field to its layout id means adding them back.
      id = R.id.___close;
      ImageView Close = ViewBindings.findChildViewById(rootView, id);
      if (Close == null) {
        break missingId;
      }

      id = R.id.___text_title;
      TextView TextTitle = ViewBindings.findChildViewById(rootView, id);
      if (TextTitle == null) {
        break missingId;
      }

      // Both children were found; the root must be a ConstraintLayout for this cast to succeed.
      return new TitleContainerTabletBinding((ConstraintLayout) rootView, Close, TextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
