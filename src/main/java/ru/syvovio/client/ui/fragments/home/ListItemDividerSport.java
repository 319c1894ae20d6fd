/*
 * Divider row for the sport section: tapping it opens the "/sport.jsp" path through the fragment
 * helper. The layout is inflated and its click handler set only when no view is passed in, and a
 * recycled view is returned as is. It carries no data object, and compareTo returns 0 for every
 * item, so ordering leaves it in place.
 */
package ru.syvovio.client.ui.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemDividerSport extends ListItem {
    public ListItemDividerSport(IFragmentHelper fragmentHelper, BaseFragment initialFragment) {
        super(fragmentHelper, initialFragment);
    }

    @Override
    public int getType() {
        return 41;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_divider_sport, null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle(1);
                    // The link is a literal path. With content type 3 and the divider title, it
                    // goes to openContent under screen kind 5, the same pair the CHP divider uses.
                    b.putString("link", "/sport.jsp");
                    b.putInt("type", 3);
                    b.putString("title", getFragmentHelper().getActivity().getString(R.string.divider_sport));
                    getFragmentHelper().openContent(getInitialFragment(), 5, b);
                }
            });
        }

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int compareTo(ListItem iListItem) {
        return 0;
    }
}
