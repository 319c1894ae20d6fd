/*
 * A static row that carries no data. It inflates the see-also layout once, reuses any recycled
 * view unchanged, reports view type 36 and returns no model. Its compareTo throws, so the row is
 * not meant to be sorted.
 */
package ru.syvovio.client.ui.fragments.news;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemNewsSeeAlso extends ListItem {

    public ListItemNewsSeeAlso() {
        // No helper or fragment is passed, so nothing in this row can use getFragmentHelper or
        // getInitialFragment.
        super(null, null);
    }

    @Override
    public int compareTo(ListItem another) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + this.getClass().getName());
    }

    @Override
    public int getType() {
        return 36;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_news_see_also, null);
        }
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }
}
