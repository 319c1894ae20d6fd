/*
 * Builds one row of the tag list for a single NtTheme, showing its count and title. The item type
 * picks between two row layouts. A click opens the news list for that theme, and on tablets it
 * also marks the row as selected. The background colour follows the selected state. That colour is
 * applied to the holder of the view this item bound most recently.
 */
package ru.syvovio.client.ui.fragments.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemTheme extends ListItem {

    private final NtTheme mObject;
    /**
     * The holder of the view this item last bound. setBackgroundByState and setUnselected paint
     * through it, so they act only after getView has run.
     */
    private ViewHolder mTag;

    public ListItemTheme(@NonNull FragmentHelper fragmentHelper, @NonNull BaseFragment initialFragment, @NonNull NtTheme object) {
        super(fragmentHelper, initialFragment);

        mObject = object;
    }

    @Override
    public int getType() {
        // the theme with eid 122 gets its own item type and layout
        if (mObject.getEid() == NtObject.EID_SUPER_TAG) {
            return 2;
        }
        return 3;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        // A recycled view is reused without checking its layout. This relies on the adapter
        // passing back only views of the same getType value, so type 2 rows keep item_list_theme
        // and type 3 rows keep item_list_theme_black.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            int layoutId;
            if (getType() == 2) {
                layoutId = R.layout.item_list_theme;
            } else {
                layoutId = R.layout.item_list_theme_black;
            }
            view = inflater.inflate(layoutId, null);
            holder.container = view;
            holder.textCount = view.findViewById(R.id.text_count);
            holder.textTitle = view.findViewById(R.id.text_title);

            view.setTag(holder);
        } else {
            view = convertView;
        }

        ViewHolder tag = (ViewHolder) view.getTag();
        mTag = tag;

        tag.textCount.setText(String.valueOf(mObject.getCount()));
        tag.textTitle.setText(mObject.getTitle());

        // The listener reads mObject when clicked, so it opens the theme this item was bound with.
        // NEWS_LIST receives the link, a fixed type of 2, and the theme itself.
        view.setOnClickListener(v -> {
            Bundle bu = new Bundle();
            bu.putString("link", mObject.getLink());
            bu.putInt("type", 2);
            bu.putParcelable("theme", mObject);
            getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_LIST, bu);

            if (Utils.isTablet()) {
                setSelected();
                setBackgroundByState();
            }
        });

        // This also repaints a recycled view whose old background came from a different item's
        // selection state.
        setBackgroundByState();

        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public void setUnselected() {
        // Deselecting only repaints. The selected flag itself is kept in ListItem.
        setBackgroundByState();
    }

    private void setBackgroundByState() {
        int colorId = R.color.back_theme;
        // For example, a selected row gets background_selected, and every other row gets
        // back_theme.
        if (isSelected()) {
            colorId = R.color.background_selected;
        }

        mTag.container.setBackgroundResource(colorId);
    }

    private static class ViewHolder {

        public View container;
        public TextView textCount;
        public TextView textTitle;
    }
}
