/*
 * Holds typed references to the two text views of the comments-rule layout. Either inflate
 * overload inflates the layout and passes its root to bind, which can also be called on a view the
 * caller already has. bind looks each child up by id and throws a NullPointerException naming the
 * first one it cannot find.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class FragmentCommentsRuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TypefaceTextView textRuleAccepted;

  @NonNull
  public final TypefaceTextView textRules;

  /**
   * Private, so every instance comes out of bind after all its views were found.
   */
  private FragmentCommentsRuleBinding(@NonNull RelativeLayout rootView,
      @NonNull TypefaceTextView textRuleAccepted, @NonNull TypefaceTextView textRules) {
    this.rootView = rootView;
    this.textRuleAccepted = textRuleAccepted;
    this.textRules = textRules;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the parent only supplies layout params;
    // attaching happens below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_comments_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup so that a break leaves it naming the missing view:
      // with text_rules absent, id stays R.id.text_rules and the message carries that resource
      // name.
      id = R.id.text_rule_accepted;
      TypefaceTextView textRuleAccepted = ViewBindings.findChildViewById(rootView, id);
      if (textRuleAccepted == null) {
        break missingId;
      }

      id = R.id.text_rules;
      TypefaceTextView textRules = ViewBindings.findChildViewById(rootView, id);
      if (textRules == null) {
        break missingId;
      }

      return new FragmentCommentsRuleBinding((RelativeLayout) rootView, textRuleAccepted, textRules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
