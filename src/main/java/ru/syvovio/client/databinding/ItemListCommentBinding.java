/*
 * Wraps one inflated comment row whose root is a ConstraintLayout and exposes its avatar, author,
 * timestamp, reply, nested-count, debug text and expandable comment views as final fields, so
 * callers look each one up only once. Rows come either from inflate, which builds the layout and
 * passes it to bind, or from an existing view handed straight to bind. bind resolves every
 * required child in a fixed order and throws as soon as one is absent. After construction the
 * instance only holds these references and keeps no other state.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.features.comments.widget.ExpandableCommentTextView;
import ru.syvovio.client.ui.view.CircleAvatarImageView;

public final class ItemListCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableCommentTextView expandableTextComment;

  @NonNull
  public final CircleAvatarImageView imageAvatar;

  /**
   * Refers to the same object as the root, because bind takes it by casting rootView rather than
   * by searching for an id.
   */
  @NonNull
  public final ConstraintLayout layoutComment;

  @NonNull
  public final TextView textAuthor;

  @NonNull
  public final TextView textDebugMessage;

  @NonNull
  public final TextView textNestedCount;

  @NonNull
  public final TextView textReply;

  @NonNull
  public final TextView textTs;

  private ItemListCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableCommentTextView expandableTextComment,
      @NonNull CircleAvatarImageView imageAvatar, @NonNull ConstraintLayout layoutComment,
      @NonNull TextView textAuthor, @NonNull TextView textDebugMessage,
      @NonNull TextView textNestedCount, @NonNull TextView textReply, @NonNull TextView textTs) {
    this.rootView = rootView;
    this.expandableTextComment = expandableTextComment;
    this.imageAvatar = imageAvatar;
    this.layoutComment = layoutComment;
    this.textAuthor = textAuthor;
    this.textDebugMessage = textDebugMessage;
    this.textNestedCount = textNestedCount;
    this.textReply = textReply;
    this.textTs = textTs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView separately lets the parent supply layout params while
    // attaching stays optional; parent must be non-null when attachToParent is true, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_list_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before searching, so a break leaves the id of the first view
    // that was not found. For example, with the avatar present but text_author absent, the message
    // names text_author and the views after it are never checked.
    missingId: {
      id = R.id.expandable_text_comment;
      ExpandableCommentTextView expandableTextComment = ViewBindings.findChildViewById(rootView, id);
      if (expandableTextComment == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      CircleAvatarImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root itself is taken by a cast; a
      // root that is not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout layoutComment = (ConstraintLayout) rootView;

      id = R.id.text_author;
      TextView textAuthor = ViewBindings.findChildViewById(rootView, id);
      if (textAuthor == null) {
        break missingId;
      }

      id = R.id.text_debug_message;
      TextView textDebugMessage = ViewBindings.findChildViewById(rootView, id);
      if (textDebugMessage == null) {
        break missingId;
      }

      id = R.id.text_nested_count;
      TextView textNestedCount = ViewBindings.findChildViewById(rootView, id);
      if (textNestedCount == null) {
        break missingId;
      }

      id = R.id.text_reply;
      TextView textReply = ViewBindings.findChildViewById(rootView, id);
      if (textReply == null) {
        break missingId;
      }

      id = R.id.text_ts;
      TextView textTs = ViewBindings.findChildViewById(rootView, id);
      if (textTs == null) {
        break missingId;
      }

      return new ItemListCommentBinding((ConstraintLayout) rootView, expandableTextComment,
          imageAvatar, layoutComment, textAuthor, textDebugMessage, textNestedCount, textReply,
          textTs);
    }
    // Reached only through a break; the numeric id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
