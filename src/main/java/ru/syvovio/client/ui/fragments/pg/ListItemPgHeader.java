/*
 * Row that shows a gallery's title and its timestamp, formatted by TimeUtils.unixToNews from the
 * gallery's ts value. It uses a view holder: the first call inflates the layout and stores the two
 * text views in the view's tag. Later calls with a recycled view reuse those text views and bind
 * the text again each time.
 */
package ru.syvovio.client.ui.fragments.pg;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;

public class ListItemPgHeader extends ListItem {

    private NtPhotoGallery mObject;

    public ListItemPgHeader(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtPhotoGallery object) {
        super(fragmentHelper, initialFragment);
        mObject = object;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder holder;
        View v;
        // A recycled view must carry this class's ViewHolder in its tag, as set just below, or the
        // cast fails.
        if (view == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_list_pg_concrete_header, null);
            holder.textTitle = v.findViewById(R.id.text_title);
            holder.textTs = v.findViewById(R.id.text_ts);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        holder.textTitle.setText(mObject.getTitle());
        holder.textTs.setText(TimeUtils.unixToNews(mObject.getTs()));
        return v;

    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public int getType() {
        // ListItemPgHeaderWhite inherits this value, so both header variants report the same type.
        return 18;
    }

    private class ViewHolder {
        TextView textTitle;
        TextView textTs;
    }
}
