/*
 * Binds item_list_broadcast_menu, whose root TextView doubles as the menu title, so bind needs no
 * child lookup and textTitle is the root itself.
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
 * ViewBinding класс для work with layout/item_list_broadcast_menu.xml.
 */
public final class ItemListBroadcastMenuBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final TextView mRootView;

    // Views
    /**
     * Наименование menu.
     */
    @NonNull
    public final TextView textTitle;

    /**
     * rootView and textTitle are the same object when the instance comes from bind.
     */
    private ItemListBroadcastMenuBinding(@NonNull TextView rootView, @NonNull TextView textTitle) {
        mRootView = rootView;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return mRootView;
    }

    @NonNull
    public static ItemListBroadcastMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the view is not attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListBroadcastMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; attachToParent true adds the view below and
        // then requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_list_broadcast_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListBroadcastMenuBinding bind(@NonNull View rootView) {
        // The @NonNull hint is not enforced, so a null view is rejected here instead of yielding a
        // binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The title is the root; any root that is not a TextView throws ClassCastException.
        TextView textTitle = (TextView) rootView;

        return new ItemListBroadcastMenuBinding((TextView) rootView, textTitle);
    }
}
