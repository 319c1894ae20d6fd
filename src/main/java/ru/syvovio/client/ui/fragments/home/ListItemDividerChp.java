/*
 * Home-list divider row that opens content for a fixed link when tapped. getView inflates the
 * divider layout and sets its click handler only when no view is passed in, and returns a recycled
 * view unchanged. The row has no data object, and compareTo treats every pair as equal, so sorting
 * never moves it.
 */
package ru.syvovio.client.ui.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemDividerChp extends ListItem {
    public ListItemDividerChp(IFragmentHelper fragmentHelper, BaseFragment initialFragment) {
        super(fragmentHelper, initialFragment);
    }

    /**
     * Type value 32 differs from this package's program (37) and video (6) rows.
     */
    @Override
    public int getType() {
        return 32;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_divider_chp, null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle(1);
                    // The tap passes the link, content type 3 and a localized title to openContent
                    // under screen kind 5. The title is read from resources at click time, not
                    // when the row is built.
                    b.putString("link", NtFacade.NTA_LINK_CHP);
                    b.putInt("type", 3);
                    b.putString("title", getFragmentHelper().getActivity().getString(R.string.chp));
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
