/*
 * Holds typed references to the views of the widget_list_item layout. inflate builds the view tree
 * and hands it to bind. bind looks up each required child by id and either returns a binding
 * holding all of them or throws an error naming the first id it could not find. The root must be a
 * RelativeLayout and also serves as the container field, so getRoot and container return the same
 * view.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class WidgetListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView imageAir;

    @NonNull
    public final TextView textLead;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textTs;

    private WidgetListItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
            @NonNull FrameLayout frame, @NonNull ImageView imageAir, @NonNull TextView textLead,
            @NonNull TextView textTitle, @NonNull TextView textTs) {
        this.rootView = rootView;
        this.container = container;
        this.frame = frame;
        this.imageAir = imageAir;
        this.textLead = textLead;
        this.textTitle = textTitle;
        this.textTs = textTs;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root is inflated detached and gets no layout
        // params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so a given parent only supplies layout params; the addView
        // below does the attaching. Passing attachToParent true therefore requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.widget_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetListItemBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException before the missing-view check can run.
        RelativeLayout container = (RelativeLayout) rootView;

        int id;
        // Each step stores its id before searching, so a break leaves id holding the view that was
        // not found. The order of the lookups decides which id is reported: with both frame and
        // text_ts absent, the error names frame.
        missingId: {
            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.image_air;
            ImageView imageAir = ViewBindings.findChildViewById(rootView, id);
            if (imageAir == null) {
                break missingId;
            }

            id = R.id.text_lead;
            TextView textLead = ViewBindings.findChildViewById(rootView, id);
            if (textLead == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_ts;
            TextView textTs = ViewBindings.findChildViewById(rootView, id);
            if (textTs == null) {
                break missingId;
            }

            return new WidgetListItemBinding((RelativeLayout) rootView, container, frame, imageAir,
                    textLead, textTitle, textTs);
        }
        // Reached only through a break; turns the numeric id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
