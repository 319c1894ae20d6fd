/*
 * A news-list row that shows an NtPhotoGallery in a PhotoGallery view with a themed background and
 * vertical padding. The padding is read once, when the item is constructed, and getView builds a
 * fresh gallery each time it is called.
 */
package ru.syvovio.client.ui.fragments.news.items;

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

    private NtPhotoGallery mObject;
    private int mPadding;

    private PhotoGallery mGallery;

    public ListItemNewsPg(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtPhotoGallery pg) {
        super(fragmentHelper, initialFragment);
        this.mObject = pg;
        // Calls getActivity on the fragment helper, so the helper passed in must be non-null and
        // already attached to an activity.
        this.mPadding = this.getFragmentHelper().getActivity().getResources()
                .getDimensionPixelSize(R.dimen.default_margin);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // convertView is ignored, and each call creates a new gallery and replaces mGallery.
        mGallery = new PhotoGallery(this.getFragmentHelper().getActivity(), mObject);
        mGallery.setBackgroundResource(R.drawable.background_pg_in_news);
        // Padding is applied only at the top and bottom, with zero on the sides.
        mGallery.setPadding(0, mPadding, 0, mPadding);

        return mGallery;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        return 21;
    }
}
