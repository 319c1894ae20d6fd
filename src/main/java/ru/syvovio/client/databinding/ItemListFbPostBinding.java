/*
 * Inflates or wraps the item_list_fb_post layout and returns an object holding its root
 * LinearLayout and its WebView. Both inflate overloads end in bind, and bind is the only place the
 * fields are checked, so every instance has its WebView set.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class ItemListFbPostBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebView fbPostView;

    private ItemListFbPostBinding(
        @NonNull LinearLayout rootView,
        @NonNull WebView fbPostView) {
        this.rootView = rootView;
        this.fbPostView = fbPostView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListFbPostBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a container, and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListFbPostBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Passing parent with false lets the parent supply layout params while inflate still
        // returns the new root instead of the parent, which bind needs. Attaching is then done by
        // hand, so attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_list_fb_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListFbPostBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.fb_post_view;
            WebView fbPostView = ViewBindings.findChildViewById(rootView, id);
            if (fbPostView == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a LinearLayout; any other root type throws
            // a ClassCastException here.
            return new ItemListFbPostBinding((LinearLayout) rootView, fbPostView);
        }
        // This is reached only through the break, with id still holding the lookup that failed;
        // the name comes back in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
