/*
 * A fixed large separator row with no helper, fragment or model. It inflates its layout only when
 * no recycled view is given.
 */
package ru.syvovio.client.ui.listitems;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;

public class ListItemDividerLarge extends ListItem {

    public ListItemDividerLarge() {
        super(null, null);
    }

    @Override
    public int getType() {
        return TYPE_DIVIDER_LARGE;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View view) {
        if (view == null) {
            return layoutInflater.inflate(R.layout.item_list_divider_large, null);
        }
        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    /**
     * Returns 0 so that sorting a list containing this item does not reach the base-class
     * IllegalAccessError.
     */
    @Override
    public int compareTo(ListItem another) {
        return 0;
    }
}
