/*
 * Holds typed references into the item_list_imho_author layout: a LinearLayout root containing an
 * AsyncImageView and two TypefaceTextView labels for name and program. inflate builds the
 * hierarchy and passes it to bind. bind resolves the three children in order and throws at the
 * first missing one, so callers can use the fields without null checks.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListImhoAuthorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final TypefaceTextView textName;

  @NonNull
  public final TypefaceTextView textProgram;

  private ItemListImhoAuthorBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView image,
      @NonNull TypefaceTextView textName, @NonNull TypefaceTextView textProgram) {
    this.rootView = rootView;
    this.image = image;
    this.textName = textName;
    this.textProgram = textProgram;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListImhoAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListImhoAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the branch below attaches, and with a null parent and a
    // true flag it throws NullPointerException.
    View root = inflater.inflate(R.layout.item_list_imho_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListImhoAuthorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for the message: image is checked first, then text_name, then text_program,
      // and only the first missing one is reported.
      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_name;
      TypefaceTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_program;
      TypefaceTextView textProgram = ViewBindings.findChildViewById(rootView, id);
      if (textProgram == null) {
        break missingId;
      }

      return new ItemListImhoAuthorBinding((LinearLayout) rootView, image, textName, textProgram);
    }
    // getResourceName turns the leftover numeric id into the readable resource name used in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
