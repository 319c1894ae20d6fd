/*
 * Binds item_list_card_block_text, whose root is a single TextViewCopyble that is also exposed as
 * text, so binding is a null check and a cast.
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
 * ViewBinding класс для work with layout/item_list_card_block_text.xml.
 */
public final class ItemListCardBlockTextBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final TextViewCopyble mRootView;

    // Views
    /**
     * Текст блока.
     */
    @NonNull
    public final TextViewCopyble text;

    /**
     * Both parameters receive the same view when the instance is created by bind.
     */
    private ItemListCardBlockTextBinding(
            @NonNull TextViewCopyble rootView, @NonNull TextViewCopyble text) {
        mRootView = rootView;
        this.text = text;
    }

    @NonNull
    @Override
    public TextViewCopyble getRoot() {
        return mRootView;
    }

    @NonNull
    public static ItemListCardBlockTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListCardBlockTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches; attachToParent true adds the view below and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_list_card_block_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListCardBlockTextBinding bind(@NonNull View rootView) {
        // Explicit guard, because the @NonNull annotation does not prevent null at run time and a
        // null cast would otherwise pass silently.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The text view is the root itself; a root that is not a TextViewCopyble throws
        // ClassCastException.
        TextViewCopyble text = (TextViewCopyble) rootView;

        return new ItemListCardBlockTextBinding((TextViewCopyble) rootView, text);
    }
}
