/*
 * Inflates or wraps the item_list_subscriptions_theme layout and exposes its ItemContainer root
 * with comment and remove buttons and three TypefaceTextViews: textCc, textCount and textTitle.
 * Both inflate overloads hand the new tree to bind. bind looks up the five views in order, sharing
 * one id variable, and returns a fully filled binding or throws for the first view it does not
 * find.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListSubscriptionsThemeBinding implements ViewBinding {
    @NonNull
    private final ItemContainer rootView;

    @NonNull
    public final ImageButton buttonComments;

    @NonNull
    public final ImageButton buttonRemove;

    @NonNull
    public final TypefaceTextView textCc;

    @NonNull
    public final TypefaceTextView textCount;

    @NonNull
    public final TypefaceTextView textTitle;

    private ItemListSubscriptionsThemeBinding(
        @NonNull ItemContainer rootView,
        @NonNull ImageButton buttonComments,
        @NonNull ImageButton buttonRemove,
        @NonNull TypefaceTextView textCc,
        @NonNull TypefaceTextView textCount,
        @NonNull TypefaceTextView textTitle) {
        this.rootView = rootView;
        this.buttonComments = buttonComments;
        this.buttonRemove = buttonRemove;
        this.textCc = textCc;
        this.textCount = textCount;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ItemContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListSubscriptionsThemeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the XML root's layout params are ignored and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListSubscriptionsThemeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, inflate returns the new root rather than parent, which bind
        // needs, while the parent still supplies layout params. Attaching happens explicitly, so
        // attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_list_subscriptions_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListSubscriptionsThemeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Each lookup overwrites id first. If text_count is missing after the buttons and
            // text_cc were found, id equals R.id.text_count when the break fires.
            id = R.id.button_comments;
            ImageButton buttonComments = ViewBindings.findChildViewById(rootView, id);
            if (buttonComments == null) {
                break missingId;
            }

            id = R.id.button_remove;
            ImageButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
            if (buttonRemove == null) {
                break missingId;
            }

            id = R.id.text_cc;
            TypefaceTextView textCc = ViewBindings.findChildViewById(rootView, id);
            if (textCc == null) {
                break missingId;
            }

            id = R.id.text_count;
            // The found view is cast to TypefaceTextView by the generic lookup; a text_count view
            // of another class throws a ClassCastException.
            TypefaceTextView textCount = ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }

            id = R.id.text_title;
            TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Reached only when all five views were found; the layout root must be an
            // ItemContainer or this cast throws.
            return new ItemListSubscriptionsThemeBinding((ItemContainer) rootView, buttonComments,
                buttonRemove, textCc, textCount, textTitle);
        }
        // Only the break path gets here, and id names the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
