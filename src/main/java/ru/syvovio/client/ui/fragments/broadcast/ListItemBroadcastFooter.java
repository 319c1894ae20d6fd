/*
 * A footer row that lists genre titles, joined with ", " and shown in upper case. The inflated
 * layout's root view is itself the TextView.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgramGenre;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemBroadcastFooter extends ListItem {

    private List<NtProgramGenre> mData;

    private class ViewHolder {
        public TextView textView;
    }

    public ListItemBroadcastFooter(FragmentHelper f, BaseFragment baseFragment, List<NtProgramGenre> data) {
        super(f, baseFragment);
        mData = data;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_broadcast_footer, null);
            // The root of item_list_broadcast_footer is cast directly to TextView.
            holder.textView = (TextView) view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        StringBuilder sb = new StringBuilder();

        // The separator is added only before the second and later titles. For example, "News" and
        // "Sport" give "NEWS, SPORT", and an empty list gives empty text.
        for (NtProgramGenre p : mData) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(p.getTitle());
        }

        // toUpperCase without an argument uses the device's default locale.
        holder.textView.setText(sb.toString().toUpperCase());

        return view;
    }

    @Override
    public int getType() {
        return 59;
    }

    @Override
    public NtObject getObjectModel() {
        // The footer has no model object, so it returns null.
        return null;
    }

}
