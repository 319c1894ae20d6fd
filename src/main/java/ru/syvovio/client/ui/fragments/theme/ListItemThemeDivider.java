/*
 * Places a fixed separator row in the tag list. It has no data object, and it reuses a recycled
 * view as it is, because the row never changes.
 */
package ru.syvovio.client.ui.fragments.theme;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemThemeDivider extends ListItem {

    public ListItemThemeDivider(@NonNull FragmentHelper fragmentHelper, @NonNull BaseFragment initialFragment) {
        super(fragmentHelper, initialFragment);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        return (convertView == null ? inflater.inflate(R.layout.item_list_divider_theme, null) : convertView);
    }

    @Override
    public NtObject getObjectModel() {
        // A divider carries no model, so callers of getObjectModel must allow null.
        return null;
    }

    @Override
    public int getType() {
        // A type of its own, so the adapter recycles divider views only for other dividers.
        return 24;
    }

}
