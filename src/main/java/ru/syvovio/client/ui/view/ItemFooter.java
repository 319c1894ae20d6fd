/*
 * Adds no behaviour to LinearLayout: its three constructors pass straight through, so the type can
 * be inflated from XML and styled like any LinearLayout.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The contextual footer of a list item: a row holding the item's action buttons.
 */
public class ItemFooter extends LinearLayout {

    public ItemFooter(Context context) {
        super(context);
    }

    public ItemFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
