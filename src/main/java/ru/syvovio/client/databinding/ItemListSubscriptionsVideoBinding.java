/*
 * Inflates or wraps the item_list_subscriptions_video layout and exposes its ItemContainer root
 * with six children: four ImageButtons for cache status, comments, remove and share, a
 * TypefaceTextView and a TitleWithIconTextView. Both inflate overloads build the tree and pass it
 * to bind. bind looks the views up in order through one shared id variable and returns a binding
 * only when all six were found. Otherwise it throws an exception naming the first view that is
 * absent.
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

public final class ItemListSubscriptionsVideoBinding implements ViewBinding {
    @NonNull
    private final ItemContainer rootView;

    @NonNull
    public final ImageButton buttonCacheStatus;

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

    private ItemListSubscriptionsVideoBinding(
        @NonNull ItemContainer rootView,
        @NonNull ImageButton buttonCacheStatus,
        @NonNull ImageButton buttonComments,
        @NonNull ImageButton buttonRemove,
        @NonNull ImageButton buttonShare,
        @NonNull TypefaceTextView textCc,
        @NonNull TitleWithIconTextView textTitle) {
        this.rootView = rootView;
        this.buttonCacheStatus = buttonCacheStatus;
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
    public static ItemListSubscriptionsVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params on the XML root are dropped and the caller
        // must attach the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListSubscriptionsVideoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root the parent's layout params while inflate
        // still returns the root itself, which bind needs. The manual attach that follows needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_list_subscriptions_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListSubscriptionsVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // The cache-status button is checked first. If it is present but button_share is
            // absent, id holds R.id.button_share at the break, and that is the name reported.
            id = R.id.button_cache_status;
            ImageButton buttonCacheStatus = ViewBindings.findChildViewById(rootView, id);
            if (buttonCacheStatus == null) {
                break missingId;
            }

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
            // The generic lookup casts to TitleWithIconTextView, so a text_title view of another
            // class throws a ClassCastException instead of giving null.
            TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast requires the layout root to be
            // an ItemContainer.
            return new ItemListSubscriptionsVideoBinding((ItemContainer) rootView, buttonCacheStatus,
                buttonComments, buttonRemove, buttonShare, textCc, textTitle);
        }
        // Only the break path reaches this, with id left on the failed lookup, so the message
        // names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
