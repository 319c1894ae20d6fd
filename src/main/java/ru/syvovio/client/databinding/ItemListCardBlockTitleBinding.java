/*
 * Binds item_list_card_block_title, a layout whose only view is a TextViewCopyble root, which is
 * exposed as textTitle with no child search.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.view.TextViewCopyble;

/**
 * ViewBinding класс для work with layout/item_list_card_block_title.xml.
 */
public final class ItemListCardBlockTitleBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final TextViewCopyble mRootView;

    // Views
    /**
     * Заголовок блока.
     */
    @NonNull
    public final TextViewCopyble textTitle;

    /**
     * rootView and textTitle are one object when the instance is built through bind.
     */
    private ItemListCardBlockTitleBinding(
            @NonNull TextViewCopyble rootView, @NonNull TextViewCopyble textTitle) {
        mRootView = rootView;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public TextViewCopyble getRoot() {
        return mRootView;
    }

    @NonNull
    public static ItemListCardBlockTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, returning a detached view with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListCardBlockTitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for layout params during inflation; with attachToParent true the
        // view is added below, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_list_card_block_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListCardBlockTitleBinding bind(@NonNull View rootView) {
        // Rejects null explicitly, since @NonNull is only a hint and casting null would otherwise
        // succeed.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The title is the root; a root of another type throws ClassCastException.
        TextViewCopyble textTitle = (TextViewCopyble) rootView;

        return new ItemListCardBlockTitleBinding((TextViewCopyble) rootView, textTitle);
    }
}
