/*
 * A separator row with no helper, fragment or model. It inflates either a layout given by the
 * caller or the default divider layout.
 */
package ru.syvovio.client.ui.listitems;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;

public class ListItemDivider extends ListItem {

    /**
     * -1 means no custom layout was given; passing -1 to the constructor also selects the default.
     */
    private int mRes = -1;

    public ListItemDivider() {
        super(null, null);
    }

    public ListItemDivider(int res) {
        super(null, null);
        mRes = res;
    }

    @Override
    public int getType() {
        return TYPE_DIVIDER;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View view) {
        // A supplied view is returned unchanged, so a recycled view keeps the layout it was first
        // inflated with, even if this item's mRes differs.
        if (view == null) {
            if (mRes != -1) {
                return layoutInflater.inflate(mRes, null);
            } else {
                return layoutInflater.inflate(R.layout.item_list_divider, null);
            }
        }
        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    /**
     * All dividers compare equal, which lets lists containing them be sorted without the
     * base-class exception.
     */
    @Override
    public int compareTo(ListItem another) {
        return 0;
    }
}
