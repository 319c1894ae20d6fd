/*
 * Inflates or wraps the item_list_subscriptions_theme_black layout, binding the same five views as
 * ItemListSubscriptionsThemeBinding: comment and remove buttons and three TypefaceTextViews, under
 * an ItemContainer root. Only the inflated layout resource differs. Both inflate overloads hand
 * the tree to bind. bind checks each view in order and either builds the binding or throws for the
 * first one that is absent.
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

public final class ItemListSubscriptionsThemeBlackBinding implements ViewBinding {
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

    private ItemListSubscriptionsThemeBlackBinding(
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
    public static ItemListSubscriptionsThemeBlackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; layout params on the XML root are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListSubscriptionsThemeBlackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag makes inflate return the new root that bind needs, while the parent still
        // supplies layout params. Attaching is manual, so attachToParent set to true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_list_subscriptions_theme_black, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListSubscriptionsThemeBlackBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups go in field order. For example, a missing text_title means the four lookups
            // before it passed, and id holds R.id.text_title at the break.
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
            TypefaceTextView textCount = ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }

            id = R.id.text_title;
            // The generic lookup casts to TypefaceTextView, so a text_title view of another class
            // in this layout throws a ClassCastException rather than returning null.
            TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // All five lookups passed by this point; the cast requires the layout root to be an
            // ItemContainer.
            return new ItemListSubscriptionsThemeBlackBinding((ItemContainer) rootView,
                buttonComments, buttonRemove, textCc, textCount, textTitle);
        }
        // Reached only after a break, so id names the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
