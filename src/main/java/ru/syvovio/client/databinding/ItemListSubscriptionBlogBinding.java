/*
 * Inflates or wraps the item_list_subscription_blog layout, whose root is an ItemContainer holding
 * comment, remove and share buttons, a TypefaceTextView and a TitleWithIconTextView. Both inflate
 * overloads build the view tree and pass it to bind. bind finds each child in turn and either
 * returns a binding with all five fields set or throws once a view is absent, naming it. Callers
 * reach the views through the public fields and the container through getRoot.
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
import ru.syvovio.client.ui.view.TitleWithIconTextView;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListSubscriptionBlogBinding implements ViewBinding {
    @NonNull
    private final ItemContainer rootView;

    @NonNull
    public final ImageButton buttonComments;

    @NonNull
    public final ImageButton buttonRemove;

    @NonNull
    public final ImageButton buttonShare;

    @NonNull
    public final TypefaceTextView textCc;

    @NonNull
    public final TitleWithIconTextView textTitle;

    private ItemListSubscriptionBlogBinding(
        @NonNull ItemContainer rootView,
        @NonNull ImageButton buttonComments,
        @NonNull ImageButton buttonRemove,
        @NonNull ImageButton buttonShare,
        @NonNull TypefaceTextView textCc,
        @NonNull TitleWithIconTextView textTitle) {
        this.rootView = rootView;
        this.buttonComments = buttonComments;
        this.buttonRemove = buttonRemove;
        this.buttonShare = buttonShare;
        this.textCc = textCc;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ItemContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListSubscriptionBlogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so any layout params on the XML root are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListSubscriptionBlogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag makes inflate return the new root rather than parent, which bind needs,
        // while parent still supplies layout params. attachToParent set to true therefore needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_list_subscription_blog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListSubscriptionBlogBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss. If the buttons are all
            // found but text_cc is missing, id holds R.id.text_cc when the break fires.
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

            id = R.id.button_share;
            ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
            if (buttonShare == null) {
                break missingId;
            }

            id = R.id.text_cc;
            TypefaceTextView textCc = ViewBindings.findChildViewById(rootView, id);
            if (textCc == null) {
                break missingId;
            }

            id = R.id.text_title;
            // The lookup's generic type comes from this declaration, so a text_title view of
            // another class fails with a ClassCastException rather than returning null.
            TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The cast needs the layout root to be an ItemContainer; a different root type throws
            // a ClassCastException here.
            return new ItemListSubscriptionBlogBinding((ItemContainer) rootView, buttonComments,
                buttonRemove, buttonShare, textCc, textTitle);
        }
        // Runs only after a break, using the id of the lookup that failed, so the message gives
        // its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
