/*
 * Binds the fragment_comments layout to typed references for its fifteen child views. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each required child by id
 * and calls the private constructor only after all of them are found, so every public field is
 * non-null once an instance exists. A missing child stops binding with a NullPointerException that
 * names the first absent id. A root that is not a CoordinatorLayout fails the cast in bind.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TitleWithIconTextView;

/**
 * Instances come only from bind, reached directly or through inflate, because the constructor is
 * private.
 */
public final class FragmentCommentsBinding implements ViewBinding {
  /**
   * This is the root of the bound view tree, which getRoot returns. The public fields all refer to
   * views found below it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton buttonCommentsDisabled;

  @NonNull
  public final AppCompatButton buttonEmailNotConfirmed;

  @NonNull
  public final AppCompatButton buttonPostComment;

  @NonNull
  public final AppCompatButton buttonUserNotAuthorized;

  @NonNull
  public final TextInputEditText editComment;

  @NonNull
  public final TextInputLayout inputLayoutComment;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final ProgressBar progressPostComment;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textEmptyMessage;

  @NonNull
  public final TitleWithIconTextView textTitle;

  @NonNull
  public final TextView textTs;

  /**
   * Stores references without checks, because bind has already rejected nulls. Several parameters
   * share a type, such as the four AppCompatButtons. A swapped argument in bind's call would still
   * compile, so the order here must match bind's argument order.
   */
  private FragmentCommentsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton buttonCommentsDisabled,
      @NonNull AppCompatButton buttonEmailNotConfirmed,
      @NonNull AppCompatButton buttonPostComment,
      @NonNull AppCompatButton buttonUserNotAuthorized, @NonNull TextInputEditText editComment,
      @NonNull TextInputLayout inputLayoutComment, @NonNull ConstraintLayout layoutBottom,
      @NonNull FrameLayout layoutContent, @NonNull LinearLayout layoutHeader,
      @NonNull ProgressBar progressPostComment, @NonNull RecyclerView recycler,
      @NonNull TextView textEmptyMessage, @NonNull TitleWithIconTextView textTitle,
      @NonNull TextView textTs) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonCommentsDisabled = buttonCommentsDisabled;
    this.buttonEmailNotConfirmed = buttonEmailNotConfirmed;
    this.buttonPostComment = buttonPostComment;
    this.buttonUserNotAuthorized = buttonUserNotAuthorized;
    this.editComment = editComment;
    this.inputLayoutComment = inputLayoutComment;
    this.layoutBottom = layoutBottom;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.progressPostComment = progressPostComment;
    this.recycler = recycler;
    this.textEmptyMessage = textEmptyMessage;
    this.textTitle = textTitle;
    this.textTs = textTs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so nothing is attached. The root's own layout_ attributes are not applied
   * until the caller adds getRoot() to a container.
   */
  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent, and bind needs that root for its cast. A parent, when given, still supplies
    // layout params for that root.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated instance of this layout, not only one from inflate.
   * findChildViewById searches the descendants of rootView, not rootView itself.
   */
  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // A break leaves this block with id still holding the id that failed, skipping the return and
    // reaching the throw. For example, if appbar is found but button_comments_disabled is not, the
    // message names button_comments_disabled and the remaining thirteen lookups are never tried.
    missingId: {
      // The lookup order only decides which id is reported when several are missing. It does not
      // change the resulting binding.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_comments_disabled;
      AppCompatButton buttonCommentsDisabled = ViewBindings.findChildViewById(rootView, id);
      if (buttonCommentsDisabled == null) {
        break missingId;
      }

      id = R.id.button_email_not_confirmed;
      AppCompatButton buttonEmailNotConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailNotConfirmed == null) {
        break missingId;
      }

      id = R.id.button_post_comment;
      AppCompatButton buttonPostComment = ViewBindings.findChildViewById(rootView, id);
      if (buttonPostComment == null) {
        break missingId;
      }

      id = R.id.button_user_not_authorized;
      AppCompatButton buttonUserNotAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserNotAuthorized == null) {
        break missingId;
      }

      id = R.id.edit_comment;
      TextInputEditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.input_layout_comment;
      TextInputLayout inputLayoutComment = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutComment == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.progress_post_comment;
      ProgressBar progressPostComment = ViewBindings.findChildViewById(rootView, id);
      if (progressPostComment == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.text_empty_message;
      TextView textEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyMessage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new FragmentCommentsBinding((CoordinatorLayout) rootView, appbar,
          buttonCommentsDisabled, buttonEmailNotConfirmed, buttonPostComment,
          buttonUserNotAuthorized, editComment, inputLayoutComment, layoutBottom, layoutContent,
          layoutHeader, progressPostComment, recycler, textEmptyMessage, textTitle, textTs);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message is
    // readable. It throws Resources.NotFoundException if the id has no name in rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
