/*
 * Binds item_list_card, a LinearLayout root holding an image and a title. The inflate overloads
 * delegate to bind, which looks up image_item and then text_title. It throws a
 * NullPointerException naming the first id that is missing, so a returned instance always has both
 * fields set.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

/**
 * ViewBinding класс для work with layout/item_list_card.xml.
 */
public final class ItemListCardBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final LinearLayout mRootView;

    // Views
    /**
     * Изображение.
     */
    @NonNull
    public final AsyncImageView imageItem;

    /**
     * Заголовок.
     */
    @NonNull
    public final TextView textTitle;

    /**
     * Private; instances come only from bind after both children are found.
     */
    private ItemListCardBinding(
            @NonNull LinearLayout rootView,
            @NonNull AsyncImageView imageItem,
            @NonNull TextView textTitle) {
        mRootView = rootView;
        this.imageItem = imageItem;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return mRootView;
    }

    @NonNull
    public static ItemListCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the view is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false here so that attachment happens once, below; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_list_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListCardBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the error path after the block knows which id failed.
        int id;
        missingId:
        {
            // If image_item is missing, the method breaks out at once and text_title is never
            // searched, so the message names image_item.
            id = R.id.image_item;
            AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
            if (imageItem == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new ItemListCardBinding((LinearLayout) rootView, imageItem, textTitle);
        }
        // Turns the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
