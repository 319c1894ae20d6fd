/*
 * Loads photo galleries 30 at a time in run and converts the stored page in postRun, adding a
 * divider after every gallery. The fields are protected, so the tablet subclass reuses run and
 * this state while building its own items.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.pg.ListItemPhotoGallery;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemDivider;

public class RunnablePhotoGallery extends BasePagingRunnable {
	
	protected List<NtPhotoGallery> mData;

	protected FragmentHelper mFragmentHelper;
	protected BaseFragment mInitialFragment;
	
	public RunnablePhotoGallery(FragmentHelper fragmentHelper, BaseFragment initialFragment) {

		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;
	}
	
	@Override
	public boolean run(int page) {
    	boolean mCanLoadMore = true;

   		// Page 1 maps to offset 0, page 2 to offset 30.
   		mData = NtFacade.INSTANCE.getPhotoGalleries(30, (page - 1) * 30);

    	// Only a full page of 30 reports that another page may exist.
    	if (mData.size() != 30)
    		mCanLoadMore = false;
    	
    	return mCanLoadMore;
	}
	

	@Override
	public List<ListItem> postRun(Paging.IPagingAdapterInterface iPagingAdapterInterface, int page) {
		List<ListItem> result = null;
		
		if (iPagingAdapterInterface != null && mData != null) {
			result = new ArrayList<ListItem>();
			for (NtPhotoGallery data : mData) {
				result.add(new ListItemPhotoGallery(mFragmentHelper, mInitialFragment, data));
				// Each gallery is paired with a divider, so a full page yields 60 list items.
				result.add(new ListItemDivider(R.layout.item_list_divider_green));
			}
		}
		
		return result;
	}	
}
