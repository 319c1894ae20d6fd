/*
 * Wraps a list of photo galleries as a single home-feed row whose view is a PhotoGalleryGallery
 * built from that list; it has no initial fragment and no model object.
 */
package ru.syvovio.client.ui.fragments.home;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.gallerys.PhotoGalleryGallery;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemPhotoGalleryGallery extends ListItem {

    private List<NtPhotoGallery> mData;

    public ListItemPhotoGalleryGallery(FragmentHelper fragmentHelper, List<NtPhotoGallery> object) {
        super(fragmentHelper, null);
        mData = object;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // Ignores convertView and builds a new gallery view on every call.
        return new PhotoGalleryGallery(getFragmentHelper().getActivity(), mData);
    }

    @Override
    public int compareTo(ListItem another) {
        // Treats this row as equal to any other item.
        return 0;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        return 29;
    }
}
