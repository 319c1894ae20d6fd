/*
 * Inflates or wraps the item_list_subscriptions_prog layout, giving typed access to its
 * ItemContainer root and eight children. These are remove and share buttons, an AsyncImageView, a
 * RelativeLayout title block and four TypefaceTextViews. Both inflate overloads pass the built
 * tree to bind, which looks up the eight views one after another. bind either returns a binding
 * with every field set or throws for the first view it cannot find. Because the fields are final
 * and are set only through the private constructor, they never change after bind returns.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.ui.view.TypefaceTextView;

public final class ItemListSubscriptionsProgBinding implements ViewBinding {
    @NonNull
    private final ItemContainer rootView;

    @NonNull
    public final ImageButton buttonRemove;

    @NonNull
    public final ImageButton buttonShare;

    @NonNull
    public final AsyncImageView imageItem;

    @NonNull
    public final RelativeLayout layoutTitle;

    @NonNull
    public final TypefaceTextView textAll;

    @NonNull
    public final TypefaceTextView textDot;

    @NonNull
    public final TypefaceTextView textNew;

    @NonNull
    public final TypefaceTextView textTitle;

    private ItemListSubscriptionsProgBinding(
        @NonNull ItemContainer rootView,
        @NonNull ImageButton buttonRemove,
        @NonNull ImageButton buttonShare,
        @NonNull AsyncImageView imageItem,
        @NonNull RelativeLayout layoutTitle,
        @NonNull TypefaceTextView textAll,
        @NonNull TypefaceTextView textDot,
        @NonNull TypefaceTextView textNew,
        @NonNull TypefaceTextView textTitle) {
        this.rootView = rootView;
        this.buttonRemove = buttonRemove;
        this.buttonShare = buttonShare;
        this.imageItem = imageItem;
        this.layoutTitle = layoutTitle;
        this.textAll = textAll;
        this.textDot = textDot;
        this.textNew = textNew;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ItemContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListSubscriptionsProgBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; any layout params on the XML root are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListSubscriptionsProgBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps inflate returning the inflated root, which bind needs, instead of
        // the parent, while parent still supplies layout params. The manual attach that follows
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_list_subscriptions_prog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListSubscriptionsProgBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups follow field order and stop at the first miss. If text_dot were absent, the
            // remove, share, image, title and text_all lookups would have passed, and id would
            // hold R.id.text_dot at the break.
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

            id = R.id.image_item;
            AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
            if (imageItem == null) {
                break missingId;
            }

            id = R.id.layout_title;
            // layoutTitle is fetched as a RelativeLayout; a view with this id of any other class
            // causes a ClassCastException in the generic lookup.
            RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.text_all;
            TypefaceTextView textAll = ViewBindings.findChildViewById(rootView, id);
            if (textAll == null) {
                break missingId;
            }

            id = R.id.text_dot;
            TypefaceTextView textDot = ViewBindings.findChildViewById(rootView, id);
            if (textDot == null) {
                break missingId;
            }

            id = R.id.text_new;
            TypefaceTextView textNew = ViewBindings.findChildViewById(rootView, id);
            if (textNew == null) {
                break missingId;
            }

            id = R.id.text_title;
            TypefaceTextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // All eight lookups succeeded by this point; the cast requires the layout root to be
            // an ItemContainer.
            return new ItemListSubscriptionsProgBinding((ItemContainer) rootView, buttonRemove,
                buttonShare, imageItem, layoutTitle, textAll, textDot, textNew, textTitle);
        }
        // Runs only after a break, with id naming the view that was missing, so the exception
        // reports that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
