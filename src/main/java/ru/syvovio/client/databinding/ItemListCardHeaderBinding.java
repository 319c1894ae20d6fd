/*
 * Binds item_list_card_header, a ConstraintLayout root with an image, a lead, a title and two
 * plain TextViews under text_ts and text_vc. The inflate overloads create the view and hand it to
 * bind, which resolves the five children in order. The first missing child aborts with a
 * NullPointerException that carries its resource name. A returned instance therefore holds five
 * non-null children plus the root, all from one view tree.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.ui.view.TextViewCopyble;

/**
 * ViewBinding класс для work with layout/item_list_card_header.xml.
 */
public final class ItemListCardHeaderBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final ConstraintLayout mRootView;

    // Views
    /**
     * Изображение записи.
     */
    @NonNull
    public final AsyncImageView imageItem;

    /**
     * Лид записи.
     */
    @NonNull
    public final TextViewCopyble textLead;

    /**
     * Заголовок записи.
     */
    @NonNull
    public final TextViewCopyble textTitle;

    /**
     * TextView under R.id.text_ts, checked for null in bind.
     */
    @NonNull
    public final TextView textTs;

    /**
     * TextView under R.id.text_vc, the last id that bind checks.
     */
    @NonNull
    public final TextView textVc;

    /**
     * Private; reached only from bind once every child has been found.
     */
    private ItemListCardHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AsyncImageView imageItem,
            @NonNull TextViewCopyble textLead,
            @NonNull TextViewCopyble textTitle,
            @NonNull TextView textTs,
            @NonNull TextView textVc) {
        mRootView = rootView;
        this.imageItem = imageItem;
        this.textLead = textLead;
        this.textTitle = textTitle;
        this.textTs = textTs;
        this.textVc = textVc;
    }

    /**
     * Returns the ConstraintLayout that was passed to bind.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return mRootView;
    }

    @NonNull
    public static ItemListCardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemListCardHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach false, then adds the view explicitly when asked; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_list_card_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListCardHeaderBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the code after the labeled block can report which one
        // failed.
        int id;
        missingId:
        {
            // Lookup order decides which id is reported: with text_lead and text_vc both missing,
            // the message names text_lead.
            id = R.id.image_item;
            AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
            if (imageItem == null) {
                break missingId;
            }

            id = R.id.text_lead;
            // findChildViewById is generic, so if the view under text_lead is not a
            // TextViewCopyble, this assignment throws ClassCastException rather than returning
            // null.
            TextViewCopyble textLead = ViewBindings.findChildViewById(rootView, id);
            if (textLead == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextViewCopyble textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_ts;
            TextView textTs = ViewBindings.findChildViewById(rootView, id);
            if (textTs == null) {
                break missingId;
            }

            id = R.id.text_vc;
            TextView textVc = ViewBindings.findChildViewById(rootView, id);
            if (textVc == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ItemListCardHeaderBinding(
                    (ConstraintLayout) rootView, imageItem, textLead, textTitle, textTs, textVc);
        }
        // Resource name of the failing id, used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
