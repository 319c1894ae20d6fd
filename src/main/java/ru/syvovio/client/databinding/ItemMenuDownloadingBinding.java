/*
 * Binds a downloading menu item: a SingleSelectedLayout root, exposed as both rootView and
 * itemLeftMenuDownloading, plus six children (one LinearLayout, one ProgressBar and four
 * TextViews). inflate inflates item_menu_downloading and calls bind. bind casts the root, then
 * looks up the six ids in order. It returns a binding only when all are found and otherwise
 * throws, naming the first missing id.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.SingleSelectedLayout;

public final class ItemMenuDownloadingBinding implements ViewBinding {
  @NonNull
  private final SingleSelectedLayout rootView;

  /**
   * Refers to the root itself, not a child, so changes made through either field affect the same
   * view.
   */
  @NonNull
  public final SingleSelectedLayout itemLeftMenuDownloading;

  /**
   * Typed as LinearLayout; bind assigns it from a generic lookup, so a different view class under
   * layout_in_progress throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout layoutInProgress;

  @NonNull
  public final TextView menuLeftText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textSavedStatus;

  @NonNull
  public final TextView textTitle;

  private ItemMenuDownloadingBinding(@NonNull SingleSelectedLayout rootView,
      @NonNull SingleSelectedLayout itemLeftMenuDownloading,
      @NonNull LinearLayout layoutInProgress, @NonNull TextView menuLeftText,
      @NonNull ProgressBar progress, @NonNull TextView textCount,
      @NonNull TextView textSavedStatus, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.itemLeftMenuDownloading = itemLeftMenuDownloading;
    this.layoutInProgress = layoutInProgress;
    this.menuLeftText = menuLeftText;
    this.progress = progress;
    this.textCount = textCount;
    this.textSavedStatus = textSavedStatus;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public SingleSelectedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent without attaching; the caller adds the root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.item_menu_downloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuDownloadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a wrong root type throws ClassCastException before any id is checked.
      SingleSelectedLayout itemLeftMenuDownloading = (SingleSelectedLayout) rootView;

      id = R.id.layout_in_progress;
      LinearLayout layoutInProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutInProgress == null) {
        break missingId;
      }

      id = R.id.menu_left_text;
      TextView menuLeftText = ViewBindings.findChildViewById(rootView, id);
      if (menuLeftText == null) {
        break missingId;
      }

      // The schedule program item also uses R.id.progress; here it is searched only beneath this
      // item's root.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_saved_status;
      TextView textSavedStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSavedStatus == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Passes the same cast root twice, once as rootView and once as itemLeftMenuDownloading.
      return new ItemMenuDownloadingBinding((SingleSelectedLayout) rootView,
          itemLeftMenuDownloading, layoutInProgress, menuLeftText, progress, textCount,
          textSavedStatus, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
