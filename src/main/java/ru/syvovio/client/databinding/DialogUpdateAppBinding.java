/*
 * Gives typed access to the dialog_update_app layout, whose LinearLayout root holds the
 * cancelUpdate and updateApp buttons and the version and whatsNewData text views. inflate() builds
 * the view tree and passes it to bind(), which looks up each of the four views by ID and throws if
 * any is absent. bind() can also be used on a tree inflated elsewhere.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class DialogUpdateAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelUpdate;

  @NonNull
  public final Button updateApp;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView whatsNewData;

  private DialogUpdateAppBinding(@NonNull LinearLayout rootView, @NonNull Button cancelUpdate,
      @NonNull Button updateApp, @NonNull TextView version, @NonNull TextView whatsNewData) {
    this.rootView = rootView;
    this.cancelUpdate = cancelUpdate;
    this.updateApp = updateApp;
    this.version = version;
    this.whatsNewData = whatsNewData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the layout's own root, which bind() needs.
    // The parent only lends its layout parameters, and addView below does the attaching when
    // asked.
    View root = inflater.inflate(R.layout.dialog_update_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateAppBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it holding the missing view. If cancelUpdate
    // is found but updateApp is not, the exception names updateApp's resource.
    int id;
    missingId: {
      id = R.id.cancelUpdate;
      Button cancelUpdate = ViewBindings.findChildViewById(rootView, id);
      if (cancelUpdate == null) {
        break missingId;
      }

      id = R.id.updateApp;
      Button updateApp = ViewBindings.findChildViewById(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.whatsNewData;
      TextView whatsNewData = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewData == null) {
        break missingId;
      }

      return new DialogUpdateAppBinding((LinearLayout) rootView, cancelUpdate, updateApp, version,
          whatsNewData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
