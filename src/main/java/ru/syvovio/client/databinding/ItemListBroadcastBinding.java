/*
 * Wraps the inflated item_list_broadcast layout, a LinearLayout root that holds two parallel sets
 * of image, container, title and text_ts views, so callers reach each child through a final field
 * instead of repeated lookups. Callers either use an inflate overload, which delegates to bind, or
 * pass an already inflated view straight to bind. bind resolves ten child ids in a fixed order and
 * builds the instance only when all of them are found. Otherwise it throws, naming the first
 * absent id. After construction every field refers into the same view tree that getRoot returns.
 */
package ru.syvovio.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;

/**
 * ViewBinding класс для work with layout/item_list_broadcast.xml.
 */
public final class ItemListBroadcastBinding implements ViewBinding {

    /**
     * Корневая view элемента разметки.
     */
    @NonNull
    private final LinearLayout mRootView;

    // Views
    /**
     * Изображение broadcast.
     */
    @NonNull
    public final AsyncImageView imageItem;

    /**
     * Изображение broadcast, второй экземпляр.
     */
    @NonNull
    public final AsyncImageView imageItem1;

    /**
     * Child found under R.id.layout_content; bind will not build the binding if it is absent, so
     * it is never null here.
     */
    @NonNull
    public final LinearLayout layoutContent;

    /**
     * Counterpart found under R.id.layout_content1, with the same non-null guarantee from bind.
     */
    @NonNull
    public final LinearLayout layoutContent1;

    /**
     * Контейнер изображения broadcast.
     */
    @NonNull
    public final RelativeLayout layoutImgContainer;

    /**
     * Контейнер изображения broadcast, второй экземпляр.
     */
    @NonNull
    public final RelativeLayout layoutImgContainer1;

    /**
     * Корневой контейнер разметки.
     */
    @NonNull
    public final LinearLayout layoutParent;

    /**
     * Наименование broadcast.
     */
    @NonNull
    public final TextView textTitle;

    /**
     * Наименование broadcast, второй экземпляр.
     */
    @NonNull
    public final TextView textTitle1;

    /**
     * TextView found under R.id.text_ts; like every child field, it is checked for null in bind
     * before the constructor runs.
     */
    @NonNull
    public final TextView textTs;

    /**
     * TextView found under R.id.text_ts1, the counterpart of textTs.
     */
    @NonNull
    public final TextView textTs1;

    /**
     * Private, so the only way to obtain an instance is through bind, which has already checked
     * every argument for null.
     */
    private ItemListBroadcastBinding(
            @NonNull LinearLayout rootView,
            @NonNull AsyncImageView imageItem,
            @NonNull AsyncImageView imageItem1,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutContent1,
            @NonNull RelativeLayout layoutImgContainer,
            @NonNull RelativeLayout layoutImgContainer1,
            @NonNull LinearLayout layoutParent,
            @NonNull TextView textTitle,
            @NonNull TextView textTitle1,
            @NonNull TextView textTs,
            @NonNull TextView textTs1) {
        mRootView = rootView;
        this.imageItem = imageItem;
        this.imageItem1 = imageItem1;
        this.layoutContent = layoutContent;
        this.layoutContent1 = layoutContent1;
        this.layoutImgContainer = layoutImgContainer;
        this.layoutImgContainer1 = layoutImgContainer1;
        this.layoutParent = layoutParent;
        this.textTitle = textTitle;
        this.textTitle1 = textTitle1;
        this.textTs = textTs;
        this.textTs1 = textTs1;
    }

    /**
     * Returns the LinearLayout that was passed to bind, which is the same object as layoutParent.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return mRootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached to one.
     */
    @NonNull
    public static ItemListBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call throws a NullPointerException.
     */
    @NonNull
    public static ItemListBroadcastBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach false even when attaching is requested, so parent only supplies
        // layout params here and the view is added explicitly below.
        View root = inflater.inflate(R.layout.item_list_broadcast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListBroadcastBinding bind(@NonNull View rootView) {
        // id always holds the identifier currently being looked up, so when a lookup fails and the
        // code breaks out of the labeled block, the error path can name exactly that view.
        int id;
        missingId:
        {
            // Lookups run in field order and stop at the first null. For example, if image_item is
            // present but image_item1 is not, the exception names image_item1 and the later ids
            // are never searched.
            id = R.id.image_item;
            AsyncImageView imageItem = ViewBindings.findChildViewById(rootView, id);
            if (imageItem == null) {
                break missingId;
            }

            id = R.id.image_item1;
            AsyncImageView imageItem1 = ViewBindings.findChildViewById(rootView, id);
            if (imageItem1 == null) {
                break missingId;
            }

            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layout_content1;
            LinearLayout layoutContent1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent1 == null) {
                break missingId;
            }

            id = R.id.layout_img_container;
            RelativeLayout layoutImgContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutImgContainer == null) {
                break missingId;
            }

            id = R.id.layout_img_container1;
            RelativeLayout layoutImgContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutImgContainer1 == null) {
                break missingId;
            }

            // The root itself serves as layoutParent, with no lookup, so the cast throws
            // ClassCastException if bind is given a view that is not a LinearLayout.
            LinearLayout layoutParent = (LinearLayout) rootView;

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_title1;
            TextView textTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (textTitle1 == null) {
                break missingId;
            }

            id = R.id.text_ts;
            TextView textTs = ViewBindings.findChildViewById(rootView, id);
            if (textTs == null) {
                break missingId;
            }

            id = R.id.text_ts1;
            TextView textTs1 = ViewBindings.findChildViewById(rootView, id);
            if (textTs1 == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the root is cast again for mRootView,
            // giving two references to the same view.
            return new ItemListBroadcastBinding(
                    (LinearLayout) rootView,
                    imageItem,
                    imageItem1,
                    layoutContent,
                    layoutContent1,
                    layoutImgContainer,
                    layoutImgContainer1,
                    layoutParent,
                    textTitle,
                    textTitle1,
                    textTs,
                    textTs1);
        }
        // getResourceName turns the numeric id into a name of the form package:type/entry for the
        // message, and throws Resources.NotFoundException if rootView's resources do not know the
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
