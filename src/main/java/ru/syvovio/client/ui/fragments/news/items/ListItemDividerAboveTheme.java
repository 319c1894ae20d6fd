/*
 * A fixed divider row for the news list: it inflates one layout, binds no data and has no backing
 * model.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemDividerAboveTheme extends ListItem {

    public ListItemDividerAboveTheme(FragmentHelper fragmentHelper, BaseFragment initialFragment) {
        super(fragmentHelper, initialFragment);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // A recycled view is returned unchanged because the divider has nothing to rebind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_news_divider, null);
        }
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        // No model object backs this row.
        return null;
    }

    @Override
    public int getType() {
        // The row-kind value for this item; it differs from the values the other news items here
        // return.
        return 24;
    }
}
