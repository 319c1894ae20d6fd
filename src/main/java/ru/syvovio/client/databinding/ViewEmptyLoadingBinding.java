/*
 * Binds the empty-state layout, whose ConstraintLayout root carries an image, a progress bar and a
 * message text. inflate creates the tree detached, adds it to parent on request and passes it to
 * bind. bind looks up the three children and throws NullPointerException naming the first id it
 * cannot find. The root is exposed twice, through getRoot() and the public empty field.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class ViewEmptyLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; it lets callers reach the root through a public field.
   */
  @NonNull
  public final ConstraintLayout empty;

  @NonNull
  public final ImageView imageEmptyMessage;

  @NonNull
  public final ProgressBar progressEmptyMessage;

  @NonNull
  public final TextView textEmptyMessage;

  private ViewEmptyLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout empty, @NonNull ImageView imageEmptyMessage,
      @NonNull ProgressBar progressEmptyMessage, @NonNull TextView textEmptyMessage) {
    this.rootView = rootView;
    this.empty = empty;
    this.imageEmptyMessage = imageEmptyMessage;
    this.progressEmptyMessage = progressEmptyMessage;
    this.textEmptyMessage = textEmptyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent, if given, only supplies layout params;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_empty_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root itself is the empty view, so it is cast directly instead of being searched for
      // among the children; a root of another type fails here with ClassCastException before any
      // lookup.
      ConstraintLayout empty = (ConstraintLayout) rootView;

      id = R.id.image_empty_message;
      ImageView imageEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageEmptyMessage == null) {
        break missingId;
      }

      id = R.id.progress_empty_message;
      ProgressBar progressEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressEmptyMessage == null) {
        break missingId;
      }

      id = R.id.text_empty_message;
      TextView textEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyMessage == null) {
        break missingId;
      }

      return new ViewEmptyLoadingBinding((ConstraintLayout) rootView, empty, imageEmptyMessage,
          progressEmptyMessage, textEmptyMessage);
    }
    // Only a break reaches here; id holds the last id tried, which is the missing one, and
    // getResourceName expands it to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
