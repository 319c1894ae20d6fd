/*
 * Displays one town entry in a settings list. The constructor stores an NtZone and whether it is
 * the selected entry. getView fills a newly inflated or recycled row with the town name, the zone
 * text and a check image that is shown only for the selected entry. No fragment helper or parent
 * fragment is passed to the base class.
 */
package ru.syvovio.client.ui.fragments.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.model.network_old.value.NtZone;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemTown extends ListItem {

    /**
     * Also returned by getObjectModel, so the row exposes this zone as its model.
     */
    private NtZone mObject;
    /**
     * Fixed at construction; showing a different selection needs new items.
     */
    private boolean mSelected;

    public ListItemTown(NtZone object, boolean isSelected) {
        super(null, null);
        mObject = object;
        mSelected = isSelected;
    }

    public NtZone getTown() {
        return mObject;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        // Child views are looked up once per new row and cached in the tag, so recycled rows skip
        // the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_setting_town, null);
            holder.textTown = (TextView) convertView.findViewById(R.id.text_town);
            holder.textZone = (TextView) convertView.findViewById(R.id.text_zone);
            holder.imageSelected = (ImageView) convertView.findViewById(R.id.image_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textTown.setText(mObject.getName());
        holder.textZone.setText(mObject.getZone());
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the image.
        holder.imageSelected.setVisibility(mSelected ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public int compareTo(ListItem listItem) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + getClass().getName());
    }

    private class ViewHolder {
        TextView textTown;
        TextView textZone;
        ImageView imageSelected;
    }
}
