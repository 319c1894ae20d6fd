/*
 * Fetches one 30-item page from getImhoList for the stored link in run, keeps it in mData, and
 * maps that page to list items in postRun, so the two are called in that order on the same
 * instance.
 */
package ru.syvovio.client.model.paging;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.imho.ListItemImhoBlog;
import ru.syvovio.client.ui.fragments.imho.ListItemImhoBlogWithImage;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableImhoList extends BasePagingRunnable {
	
	private FragmentHelper mFragmentHelper;
	private BaseFragment mInitialFragment;
	
	
	private String mLink;
	
	
	public RunnableImhoList(FragmentHelper fragmentHelper, BaseFragment initialFragment, String link) {

		
		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;

		mLink = link;
	}
	
	private List<NtNews> mData;
	
	@Override
	public boolean run(int page) {
    	boolean mCanLoadMore = true;

    	// The offset is (page - 1) * 30, so page 2 starts at item 30; the link is passed as given,
    	// even when null.
    	mData = NtFacade.INSTANCE.getImhoList(mLink, 30, (page - 1) * 30);

    	// Exactly 30 results keep paging open; any other count ends it.
    	if (mData.size() != 30)
    		mCanLoadMore = false;
    	
    	return mCanLoadMore;
	}


	@Override
	public List<ListItem> postRun(Paging.IPagingAdapterInterface iPagingAdapterInterface, int page) {
		List<ListItem> result = null;
		
		// Returns null when there is no adapter or nothing was loaded.
		if (iPagingAdapterInterface != null && mData != null) {
			result = new ArrayList<ListItem>();
			
			
			for (NtNews imho : mData) {
				// TextUtils.isEmpty is true for both null and empty strings, so only entries with
				// a non-empty image string get the image layout.
				if (!TextUtils.isEmpty(imho.getImg()))
					result.add(new ListItemImhoBlogWithImage(mFragmentHelper, mInitialFragment, imho, true, false));
				else
					result.add(new ListItemImhoBlog(mFragmentHelper, mInitialFragment, imho, true, false));
			}
	    }
		
		return result;
	}

	
}
