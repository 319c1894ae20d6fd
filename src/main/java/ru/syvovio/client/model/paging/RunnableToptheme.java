/*
 * Loads one 30-item page of top news in run and lays it out in postRun, where the leading entries
 * get the big layout. run fills mData and postRun reads it, so run goes first; the fields are
 * protected, so subclasses can reach them.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableToptheme extends BasePagingRunnable {
	
	protected List<NtNews> mData;
	

	protected FragmentHelper mFragmentHelper;
	protected BaseFragment mInitialFragment;
	
	public RunnableToptheme(FragmentHelper fragmentHelper, BaseFragment initialFragment) {

		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;
	}
	
	@Override
	public boolean run(int page) {
    	boolean mCanLoadMore = true;

   		mData = NtFacade.INSTANCE.getTopNews(30, (page - 1) * 30);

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
			int i = 0;
			
			// the first six news are always shown big
			for (NtNews news : mData) {
				// i grows only inside this branch, so it stops at 6: in a page of 30, items 0 to 5
				// are big and items 6 to 29 follow isShowImage. The counter restarts on every
				// postRun, so each page again starts with six big items.
				if (i < 6) {
					result.add(new ListItemNewsBig(mFragmentHelper, mInitialFragment, news, false, true));
					i++;
				} else {
					if (news.isShowImage())
						result.add(new ListItemNewsBig(mFragmentHelper, mInitialFragment, news, false, true));
					else	
						result.add(new ListItemNewsSmall(mFragmentHelper, mInitialFragment, news, false, true));
				}
			}
		}
		
		return result;
	}
	
	
	
}
