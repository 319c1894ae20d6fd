/*
 * A static "see also" heading row that inflates a fixed layout and binds no data.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemNewsSeeAlso extends ListItem {

    public ListItemNewsSeeAlso() {
        // Built with no fragment helper or initial fragment, so this row cannot open any screen.
        super(null, null);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            // A recycled view needs no rebinding, as the content is fixed.
            convertView = inflater.inflate(R.layout.item_list_news_see_also, null);
        }
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        // The row-kind value for this item.
        return 36;
    }
}
