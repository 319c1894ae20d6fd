/*
 * List row that shows a news container's title in upper case as a divider. When tapped, it opens
 * content through the fragment helper with the container's link and type 4 in the extras, source
 * code 7 and the item's initial fragment.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtNewsContainer;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemDividerNews extends ListItem {
    private NtNewsContainer mData;

    public ListItemDividerNews(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtNewsContainer data) {
        super(fragmentHelper, initialFragment);
        mData = data;
    }

    @Override
    public int getType() {
        // Type code 28 identifies this row kind among list items.
        return 28;
    }

    @Override
    public int compareTo(ListItem another) {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_pr_broadcast_divider, null);

            holder.textTitle = (TextView) view.findViewById(R.id.text_title);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null title skips setText; toUpperCase uses the default locale.
        if (mData.getTitle() != null)
            holder.textTitle.setText(mData.getTitle().toUpperCase());

        // The bundle is built at tap time, and its "link" and "type" keys are what the opened
        // content receives.
        view.setOnClickListener(v -> {
            Bundle extras = new Bundle();
            extras.putString("link", mData.getLink());
            extras.putInt("type", 4);
            getFragmentHelper().openContent(getInitialFragment(), 7, extras);
        });
        return view;
    }

    private class ViewHolder {
        TextView textTitle;
    }

    /**
     * No model object backs this row, so null is returned.
     */
    @Override
    public NtObject getObjectModel() {
        return null;
    }

}
