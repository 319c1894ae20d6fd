/*
 * Holds typed references to the widget_main layout: a header, two image buttons, a text view, a
 * list and a progress bar. inflate creates the tree and passes it to bind, which resolves each
 * required child by id. bind then returns a binding or throws NullPointerException naming the
 * first id it could not find. The root must be a RelativeLayout, but that is checked only by the
 * cast after every child has been found.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;

public final class WidgetMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton buttonTypeNext;

    @NonNull
    public final ImageButton buttonTypePrev;

    /**
     * Unlike the other fields, this view is found through the platform id android.R.id.empty
     * rather than an app id.
     */
    @NonNull
    public final ProgressBar empty;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ListView list;

    @NonNull
    public final TextView textType;

    private WidgetMainBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton buttonTypeNext, @NonNull ImageButton buttonTypePrev,
            @NonNull ProgressBar empty, @NonNull LinearLayout header, @NonNull ListView list,
            @NonNull TextView textType) {
        this.rootView = rootView;
        this.buttonTypeNext = buttonTypeNext;
        this.buttonTypePrev = buttonTypePrev;
        this.empty = empty;
        this.header = header;
        this.list = list;
        this.textType = textType;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent, when given, only supplies layout params. attachToParent
        // true needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.widget_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetMainBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so a break reports exactly the view that was missing.
        // When several are absent, the order button_type_next, button_type_prev, empty, header,
        // list, text_type decides which one is named.
        int id;
        missingId: {
            id = R.id.button_type_next;
            ImageButton buttonTypeNext = ViewBindings.findChildViewById(rootView, id);
            if (buttonTypeNext == null) {
                break missingId;
            }

            id = R.id.button_type_prev;
            ImageButton buttonTypePrev = ViewBindings.findChildViewById(rootView, id);
            if (buttonTypePrev == null) {
                break missingId;
            }

            // Uses the framework id, so the layout must give this progress bar the android
            // namespace id; an app-defined id called empty would not match.
            id = android.R.id.empty;
            ProgressBar empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.text_type;
            TextView textType = ViewBindings.findChildViewById(rootView, id);
            if (textType == null) {
                break missingId;
            }

            // The root is cast only after all six children are found, so a root of the wrong type
            // surfaces as ClassCastException rather than as the missing-view error.
            return new WidgetMainBinding((RelativeLayout) rootView, buttonTypeNext, buttonTypePrev,
                    empty, header, list, textType);
        }
        // For the framework id, the resource name comes from the android package rather than the
        // app's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
