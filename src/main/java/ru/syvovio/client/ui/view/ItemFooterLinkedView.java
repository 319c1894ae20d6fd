/*
 * A horizontal or vertical strip that is refilled with the views of linked list items, replacing
 * any children it held before.
 */
package ru.syvovio.client.ui.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

import ru.syvovio.client.ui.listitems.ListItem;

public class ItemFooterLinkedView extends LinearLayout {


    public ItemFooterLinkedView(Context context) {
        super(context);
    }

    public ItemFooterLinkedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemFooterLinkedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemFooterLinkedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null or empty list leaves the strip empty.
     */
    public void setLinkedItems(List<ListItem> items) {
        removeAllViews();
        if (items == null || items.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The transition stays attached only while these views are added, then is removed so later
        // child changes aren't animated by it.
        setLayoutTransition(new LayoutTransition());
        for (ListItem item : items) {
            addView(item.getView(inflater, null));
        }
        setLayoutTransition(null);
    }
}
