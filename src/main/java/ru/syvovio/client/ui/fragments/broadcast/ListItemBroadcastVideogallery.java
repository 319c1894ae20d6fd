/*
 * A list row that shows a list of video galleries as one gallery view. It builds a new
 * VideoGalleryGallery on each getView call and reuses nothing; the initial fragment is passed to
 * the gallery.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.gallerys.VideoGalleryGallery;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemBroadcastVideogallery extends ListItem {

	/**
	 * Данные
	 */
	private List<NtVideoGallery> mData;

	public ListItemBroadcastVideogallery(FragmentHelper fh, BaseFragment initialFragment, List<NtVideoGallery> data) {
		super(fh, initialFragment);
		mData = data;
	}

	@Override
	public int getType() {
		return 30;
	}

	@Override
	public NtObject getObjectModel() {
		// Holds a list rather than one model object, so null is returned.
		return null;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		// convertView and the inflater are not used; each call builds a new gallery from the
		// activity, initial fragment, data list and a starting value of 0.
		return new VideoGalleryGallery(getFragmentHelper().getActivity(), getInitialFragment(), mData, 0);
	}

	@Override
	public int compareTo(ListItem listItem) {
		// Always 0, so this row compares equal to any other list item.
		return 0;
	}
}
