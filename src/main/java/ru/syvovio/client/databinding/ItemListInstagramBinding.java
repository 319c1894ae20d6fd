/*
 * Inflates or wraps the item_list_instagram layout and exposes its root FrameLayout with five
 * child views: an error text, an AsyncImageView, a progress bar and two texts. inflate builds the
 * view tree and hands it to bind. bind looks up the five views in a fixed order, and the first one
 * that is absent stops the search and raises an exception naming it. An instance therefore exists
 * only when all five views were found.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

public final class ItemListInstagramBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView error;

    @NonNull
    public final AsyncImageView image;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView textAuthor;

    @NonNull
    public final TextView textTitle;

    private ItemListInstagramBinding(
        @NonNull FrameLayout rootView,
        @NonNull TextView error,
        @NonNull AsyncImageView image,
        @NonNull ProgressBar progress,
        @NonNull TextView textAuthor,
        @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.error = error;
        this.image = image;
        this.progress = progress;
        this.textAuthor = textAuthor;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListInstagramBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params set on the XML root are dropped and the
        // caller attaches the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListInstagramBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The false flag keeps inflate returning the new root rather than the parent, which bind
        // needs. The parent still supplies layout params, and attaching happens on the next lines,
        // which need a non-null parent.
        View root = inflater.inflate(R.layout.item_list_instagram, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListInstagramBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in field order. For example, if error is found but image is not, id is
            // left at R.id.image, and that is the id the message names.
            id = R.id.error;
            // The generic lookup casts to the declared type, so a view with this id but of another
            // class throws a ClassCastException instead of returning null.
            TextView error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            id = R.id.image;
            AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.text_author;
            TextView textAuthor = ViewBindings.findChildViewById(rootView, id);
            if (textAuthor == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the cast needs the layout root to be a
            // FrameLayout.
            return new ItemListInstagramBinding((FrameLayout) rootView, error, image, progress,
                textAuthor, textTitle);
        }
        // The break skips the return above, so this runs only for a missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
