/*
 * Binds the activity_photo_gallery_fullscreen layout: a RelativeLayout root holding a ViewPager,
 * four image buttons, two text views, a divider and two containers. inflate creates the tree and
 * passes its root to bind. bind finds the ten required children one by one and builds the binding,
 * or throws a NullPointerException naming the first missing ID. The binding keeps final
 * references, so callers read views from its fields rather than looking them up.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ru.syvovio.client.R;

public final class ActivityPhotoGalleryFullscreenBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns the concrete layout class rather than a plain
   * View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final ImageButton buttonPrev;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout linearFooter;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RelativeLayout relativeInfo;

  @NonNull
  public final TextView textCountOf;

  @NonNull
  public final TextView textDescription;

  private ActivityPhotoGalleryFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ImageButton buttonNext,
      @NonNull ImageButton buttonPrev, @NonNull ImageButton buttonShare, @NonNull View divider,
      @NonNull LinearLayout linearFooter, @NonNull ViewPager pager,
      @NonNull RelativeLayout relativeInfo, @NonNull TextView textCountOf,
      @NonNull TextView textDescription) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.buttonShare = buttonShare;
    this.divider = divider;
    this.linearFooter = linearFooter;
    this.pager = pager;
    this.relativeInfo = relativeInfo;
    this.textCountOf = textCountOf;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoGalleryFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, which leaves the root without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoGalleryFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds the root by hand when attaching is requested. With
    // attachToParent true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_photo_gallery_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoGalleryFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order from button_close to text_description, and the first null breaks
    // out with id set to that view's ID. If pager and text_count_of were both absent, only pager
    // would be reported, because text_count_of is never looked up.
    missingId: {
      id = R.id.button_close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_next;
      ImageButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_prev;
      ImageButton buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.linear_footer;
      LinearLayout linearFooter = ViewBindings.findChildViewById(rootView, id);
      if (linearFooter == null) {
        break missingId;
      }

      id = R.id.pager;
      // Assigned as a ViewPager; a view with this ID of an unrelated type fails here with
      // ClassCastException.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.relative_info;
      RelativeLayout relativeInfo = ViewBindings.findChildViewById(rootView, id);
      if (relativeInfo == null) {
        break missingId;
      }

      id = R.id.text_count_of;
      TextView textCountOf = ViewBindings.findChildViewById(rootView, id);
      if (textCountOf == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a layout with a different root type throws here
      // instead of returning a binding.
      return new ActivityPhotoGalleryFullscreenBinding((RelativeLayout) rootView, buttonClose,
          buttonNext, buttonPrev, buttonShare, divider, linearFooter, pager, relativeInfo,
          textCountOf, textDescription);
    }
    // Converts the stored integer ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
