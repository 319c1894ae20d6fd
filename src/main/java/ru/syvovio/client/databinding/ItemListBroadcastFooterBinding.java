/*
 * Binds item_list_broadcast_footer, whose root is itself the tags TextView, so no child lookup is
 * needed and textTags and the root are one object.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;

/**
 * ViewBinding класс для work with layout/item_list_broadcast_footer.xml.
 */
public final class ItemListBroadcastFooterBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final TextView mRootView;

    // Views
    /**
     * Теги.
     */
    @NonNull
    public final TextView textTags;

    /**
     * Both arguments are the same view when the instance is created through bind.
     */
    private ItemListBroadcastFooterBinding(@NonNull TextView rootView, @NonNull TextView textTags) {
        mRootView = rootView;
        this.textTags = textTags;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return mRootView;
    }

    @NonNull
    public static ItemListBroadcastFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the view is not attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListBroadcastFooterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false during inflation so parent only lends layout params; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_list_broadcast_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListBroadcastFooterBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at run time, so a null view is rejected here
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout's root is not a TextView.
        TextView textTags = (TextView) rootView;

        return new ItemListBroadcastFooterBinding((TextView) rootView, textTags);
    }
}
