/*
 * Supplies a static divider row inflated from a fixed layout; it binds no data and has no model
 * object.
 */
package ru.syvovio.client.ui.fragments.home;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemThemeDivider extends ListItem {

    private static final int LAYOUT = R.layout.item_list_divider_home_theme;

    public ListItemThemeDivider(FragmentHelper fragmentHelper, BaseFragment initialFragment) {
        super(fragmentHelper, initialFragment);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View v = convertView;

        // A recycled view is returned as is, since the layout has nothing to bind; inflation
        // happens only when there is none.
        if (convertView == null) {
            v = inflater.inflate(LAYOUT, null);
        }

        return v;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        // Row kind id for this divider.
        return 24;
    }
}
