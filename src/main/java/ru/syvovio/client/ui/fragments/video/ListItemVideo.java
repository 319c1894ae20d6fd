/*
 * Builds a title-only row for one video in the video list. A click opens the single-video screen
 * with the video passed in, so that screen can show it before its own load finishes. compareTo
 * sorts rows with the newest timestamp first.
 */
package ru.syvovio.client.ui.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemVideo extends ListItem {

    private final NtVideo mObject;

    public ListItemVideo(@NonNull FragmentHelper fragmentHelper, @NonNull BaseFragment initialFragment, @NonNull NtVideo object) {
        super(fragmentHelper, initialFragment);

        mObject = object;
    }

    @Override
    public int compareTo(@NonNull ListItem another) {
        // Only ListItemVideo rows can be compared. Comparing with any other ListItem subtype
        // throws ClassCastException.
        ListItemVideo other = (ListItemVideo) another;
        long anotherVal = other.mObject.getTs();

        if (anotherVal == mObject.getTs()) {
            return 0;
        }
        // The order is descending by timestamp. For example, this row with ts 100 against another
        // with ts 200 returns 1, so this row sorts after the newer one.
        return (anotherVal > mObject.getTs() ? 1 : -1);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_video, null);
            // The inflated layout is itself the TextView, so the holder points at the root view.
            holder.textTitle = (TextView) view;
            view.setTag(holder);
        } else {
            view = convertView;
        }

        ViewHolder tag = (ViewHolder) view.getTag();

        tag.textTitle.setText(mObject.getTitle());
        // The inflated layout is itself the TextView, so the holder points at the root view.
        Utils.processCenz(tag.textTitle, mObject.getR());

        view.setOnClickListener(v -> {
            Bundle bu = new Bundle();
            bu.putParcelable("data", mObject);
            getFragmentHelper().openScreen(getInitialFragment(), Screen.VIDEO_CONCRETE, bu);
        });

        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public int getType() {
        // A type of its own, so recycled views given back to this row always have the title-only
        // layout that the cast above depends on.
        return 6;
    }

    private static class ViewHolder {

        public TextView textTitle;

    }
}
