/*
 * Inflates or wraps the item_list_subscriptions_news layout and exposes its ItemContainer root
 * with six children: three buttons for comments, remove and share, two TypefaceTextViews (textCc
 * and textH) and a TitleWithIconTextView title. Both inflate overloads produce the view tree, and
 * bind turns it into a binding. bind does the six lookups in order, each one overwriting the
 * shared id. The first lookup that finds nothing ends the search, and the exception it throws
 * names that view, so no binding is built with a field left empty.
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

public final class ItemListSubscriptionsNewsBinding implements ViewBinding {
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
    public final TypefaceTextView textH;

    @NonNull
    public final TitleWithIconTextView textTitle;

    private ItemListSubscriptionsNewsBinding(
        @NonNull ItemContainer rootView,
        @NonNull ImageButton buttonComments,
        @NonNull ImageButton buttonRemove,
        @NonNull ImageButton buttonShare,
        @NonNull TypefaceTextView textCc,
        @NonNull TypefaceTextView textH,
        @NonNull TitleWithIconTextView textTitle) {
        this.rootView = rootView;
        this.buttonComments = buttonComments;
        this.buttonRemove = buttonRemove;
        this.buttonShare = buttonShare;
        this.textCc = textCc;
        this.textH = textH;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ItemContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListSubscriptionsNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params on the XML root are ignored and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListSubscriptionsNewsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still takes layout params from parent but returns the
        // new root, which bind needs. Attaching is done explicitly below, so attachToParent set to
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_list_subscriptions_news, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListSubscriptionsNewsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Each step sets id before looking it up. For example, if text_h is the first missing
            // view, five earlier lookups succeeded, and id equals R.id.text_h when the break runs.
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

            id = R.id.text_h;
            // The view found for each id is cast to the declared type, so a text_h view of another
            // class throws a ClassCastException rather than yielding null.
            TypefaceTextView textH = ViewBindings.findChildViewById(rootView, id);
            if (textH == null) {
                break missingId;
            }

            id = R.id.text_title;
            TitleWithIconTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast requires the layout root to be
            // an ItemContainer.
            return new ItemListSubscriptionsNewsBinding((ItemContainer) rootView, buttonComments,
                buttonRemove, buttonShare, textCc, textH, textTitle);
        }
        // Only the break path gets here, and id still holds the lookup that failed, so the message
        // names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
