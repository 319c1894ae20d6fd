/*
 * A placeholder row of type TYPE_LOADING that carries no model and inflates the loading layout
 * unless a view is recycled.
 */
package ru.syvovio.client.ui.listitems;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;

public class ListItemLoading extends ListItem {

    /**
     * Built without a helper or fragment, so their getters throw if called for this item. It also
     * keeps the base compareTo, which throws if the list is sorted.
     */
    public ListItemLoading() {
        super(null, null);
    }

    @Override
    public int getType() {
        return TYPE_LOADING;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View view) {
        if (view == null) {
            return layoutInflater.inflate(R.layout.item_list_load_element, null);
        }
        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }
}
