/*
 * A list row that shows a list of photo galleries as one horizontal gallery view. It creates a new
 * PhotoGalleryGallery on each getView call and reuses nothing.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.gallerys.PhotoGalleryGallery;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemBroadcastPhotogallery extends ListItem {

	/**
	 * Данные
	 */
	private List<NtPhotoGallery> mData;

	public ListItemBroadcastPhotogallery(FragmentHelper fh, BaseFragment initialFragment, List<NtPhotoGallery> data) {
		super(fh, initialFragment);
		mData = data;
	}

	@Override
	public int getType() {
		return 29;
	}

	@Override
	public NtObject getObjectModel() {
		// Holds a list rather than one model object, so null is returned.
		return null;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		// Ignores both convertView and the inflater: a new gallery is built on every call, given
		// the activity, the data list and a starting value of 0.
		return new PhotoGalleryGallery(getFragmentHelper().getActivity(), mData, 0);
	}

	@Override
	public int compareTo(ListItem listItem) {
		// Always 0, so this row compares equal to any other list item.
		return 0;
	}
}
