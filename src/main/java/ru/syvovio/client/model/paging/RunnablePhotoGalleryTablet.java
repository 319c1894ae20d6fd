/*
 * Tablet variant of the photo gallery pager: it keeps the parent's run and mData and changes only
 * how the items are built.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.pg.ListItemPhotoGallery;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnablePhotoGalleryTablet extends RunnablePhotoGallery {
	
	public RunnablePhotoGalleryTablet(FragmentHelper fragmentHelper, BaseFragment initialFragment) {
		super(fragmentHelper, initialFragment);
	}
	
	@Override
	public List<ListItem> postRun(Paging.IPagingAdapterInterface iPagingAdapterInterface, int page) {
		List<ListItem> result = null;
		
		if (iPagingAdapterInterface != null && mData != null) {
			result = new ArrayList<ListItem>();
			// Unlike the parent, no dividers are added, so 30 galleries give 30 items, and each
			// item is built with an extra true flag.
			for (NtPhotoGallery data : mData) {
				result.add(new ListItemPhotoGallery(mFragmentHelper, mInitialFragment, data, true));
			}
		}
		
		return result;
	}	
}
