/*
 * Binds item_list_broadcast_in_genre, a RelativeLayout root with an image, a title container, a
 * title and a text_ts view. The inflate overloads create the view and pass it to bind, which looks
 * up the four children in order. It builds the instance only when none is missing, and otherwise
 * throws a NullPointerException naming the first absent id. The instance then holds final
 * references into the tree returned by getRoot.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

/**
 * ViewBinding класс для work with layout/item_list_broadcast_in_genre.xml.
 */
public final class ItemListBroadcastInGenreBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final RelativeLayout mRootView;

    // Views
    /**
     * Изображение broadcast.
     */
    @NonNull
    public final AsyncImageView imageItem;

    /**
     * Контейнер наименования broadcast.
     */
    @NonNull
    public final RelativeLayout layoutTitle;

    /**
     * Наименование broadcast.
     */
    @NonNull
    public final TextView textTitle;

    /**
     * TextView found under R.id.text_ts; it is non-null because bind checks it before
     * construction.
     */
    @NonNull
    public final TextView textTs;

    /**
     * Private; bind is the only caller and passes only views it has checked for null.
     */
    private ItemListBroadcastInGenreBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AsyncImageView imageItem,
            @NonNull RelativeLayout layoutTitle,
            @NonNull TextView textTitle,
            @NonNull TextView textTs) {
        mRootView = rootView;
        this.imageItem = imageItem;
        this.layoutTitle = layoutTitle;
        this.textTitle = textTitle;
        this.textTs = textTs;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return mRootView;
    }

    @NonNull
    public static ItemListBroadcastInGenreBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListBroadcastInGenreBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach false; when attachToParent is true the view is added here, which
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_list_broadcast_in_genre, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListBroadcastInGenreBinding bind(@NonNull View rootView) {
        // id records the identifier being searched, so the code after the labeled block can report
        // which one was missing.
        int id;
        missingId:
        {
            // Order matters for the report: if both layout_title and text_ts are absent, only
            // layout_title is named.
            id = R.id.image_item;
            AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
            if (imageItem == null) {
                break missingId;
            }

            id = R.id.layout_title;
            RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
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

            // The root cast throws ClassCastException if the root is not a RelativeLayout.
            return new ItemListBroadcastInGenreBinding(
                    (RelativeLayout) rootView, imageItem, layoutTitle, textTitle, textTs);
        }
        // Converts the failing id to its resource name, of the form package:id/entry, and throws
        // with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
