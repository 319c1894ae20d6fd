/*
 * Container holding the views of linked list items. Each setLinkedItems call replaces the previous
 * content.
 */
package ru.syvovio.client.ui.custom;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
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

    @SuppressWarnings("UnusedDeclaration")
    public ItemFooterLinkedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    @SuppressWarnings("UnusedDeclaration")
    public ItemFooterLinkedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLinkedItems(List<ListItem> linkedItems) {
        // Old views are removed before a transition is set, so removal is not animated. A null or
        // empty list just leaves the view empty.
        removeAllViews();
        if (linkedItems != null && !linkedItems.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The transition is active only while items are added, so additions animate. Removing
            // it afterwards keeps later layout changes unanimated.
            setLayoutTransition(new LayoutTransition());
            for (ListItem item : linkedItems) {
                addView(item.getView(inflater, null));
            }
            setLayoutTransition(null);
        }
    }
}
