/*
 * Shows one list row with an archive's title. When tapped, it asks the fragment helper to open
 * content type 12, passing the archive's link and title in a Bundle. getView reuses a recycled row
 * through the ViewHolder kept in its tag.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtArchive;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemDividerIssue extends ListItem {

    private NtArchive mData;

    public ListItemDividerIssue(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtArchive data) {
        super(fragmentHelper, initialFragment);

        mData = data;
    }

    @Override
    public int getType() {
        return 25;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;

        // A new row is inflated once and its title view is cached in the tag; a recycled row
        // reuses that cached view.
        if (convertView == null){
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_pr_broadcast_divider_issue, null);

            tag.textTitle = (TextView)convertView.findViewById(R.id.text_title);

            convertView.setTag(tag);
        }else{
            tag = (ViewHolder)convertView.getTag();
        }

        tag.textTitle.setText(mData.title);

        // The listener is set on every bind, so a recycled row opens the archive it shows now and
        // not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle(2);
                b.putString("link", mData.link);
                b.putString("title", mData.title);

                getFragmentHelper().openContent(getInitialFragment(), 12, b);
            }
        });

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    /**
     * Returns 0 for any row, so this item sets no order of its own.
     */
    @Override
    public int compareTo(ListItem iListItem) {
        return 0;
    }

    private class ViewHolder{
        TextView textTitle;
    }
}
