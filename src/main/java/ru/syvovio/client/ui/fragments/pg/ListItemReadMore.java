/*
 * Data-free row placed before the related news items: it inflates a fixed layout once and returns
 * any recycled view unchanged, binding nothing.
 */
package ru.syvovio.client.ui.fragments.pg;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemReadMore extends ListItem {
    public ListItemReadMore() {
        // No fragment helper or fragment is given; nothing in this class uses them.
        super(null, null);
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        if (view == null) {
            return inflater.inflate(R.layout.item_list_pg_concrete_read_more, null);
        }
        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        return 36;
    }
}
