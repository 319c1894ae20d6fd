/*
 * Binds item_list_broadcast_issue_divides, whose only bound view is its root TextView; there are
 * no child fields, so callers reach the text through getRoot.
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
 * ViewBinding класс для work with layout/item_list_broadcast_issue_divides.xml.
 */
public final class ItemListBroadcastIssueDividesBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final TextView mRootView;

    /**
     * Stores only the root; bind has already rejected null.
     */
    private ItemListBroadcastIssueDividesBinding(@NonNull TextView rootView) {
        mRootView = rootView;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return mRootView;
    }

    @NonNull
    public static ItemListBroadcastIssueDividesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListBroadcastIssueDividesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent lends layout params during inflation; with attachToParent true the view is added
        // below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_list_broadcast_issue_divides, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListBroadcastIssueDividesBinding bind(@NonNull View rootView) {
        // Runtime guard, since the @NonNull annotation does not stop a null argument from reaching
        // this method.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a TextView.
        return new ItemListBroadcastIssueDividesBinding((TextView) rootView);
    }
}
