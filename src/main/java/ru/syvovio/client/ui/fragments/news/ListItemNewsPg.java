/*
 * Wraps one NtPhotoGallery as a list row. The constructor reads the default margin in pixels once.
 * Each getView call builds a new PhotoGallery with the news background and uses that margin as top
 * and bottom padding; any recycled view passed in is ignored. The row reports view type 21 and
 * exposes no model object. Its compareTo throws, so these rows cannot be sorted.
 */
package ru.syvovio.client.ui.fragments.news;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.gallerys.PhotoGallery;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemNewsPg extends ListItem {

    private int mPadding;
    private NtPhotoGallery mObject;
    private PhotoGallery mGallery;

    public ListItemNewsPg(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtPhotoGallery pg) {
        super(fragmentHelper, initialFragment);
        mObject = pg;
        // This reads from the activity's resources during construction, so the helper must already
        // hold an activity at that point.
        mPadding = getFragmentHelper().getActivity().getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    @Override
    public int compareTo(ListItem another) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + this.getClass().getName());
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        mGallery = new PhotoGallery(getFragmentHelper().getActivity(), mObject);
        mGallery.setBackgroundResource(R.drawable.background_pg_in_news);
        mGallery.setPadding(0, mPadding, 0, mPadding);
        return mGallery;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }
}
