/*
 * Loads a page of top news in run and turns it into list items in postRun, sharing the page
 * through mData, so run has to finish first. postRun keeps the server order and picks one of two
 * item layouts for each news entry. It also passes the same three flags to both layouts. The page
 * counts as full, meaning another page may exist, only when exactly 30 entries come back.
 */
package ru.syvovio.client.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtNews;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.news.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.ListItemNewsSmall;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableToptheme extends BasePagingRunnable {

	protected List<NtNews> mData;
	
	protected IFragmentHelper mFragmentHelper;
	protected BaseFragment mInitialFragment;
	
	public RunnableToptheme(IFragmentHelper fragmentHelper, BaseFragment initialFragment) {
		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;
	}

	@Override
	public boolean run(int current_page) {
		// pages are 1-based, 30 items per page
		mData = NtFacade.getTopnews(30, (current_page - 1) * 30);
		return (mData.size() == 30);
	}

	@Override
	public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int current_page) {
		List<ListItem> data = null;
		if(adapter != null && mData != null) {
			data = new ArrayList<ListItem>();
			for(NtNews i : mData) {
				// News whose main media is a video gets the big layout; every other entry gets the
				// small one.
				if(i.isMainVideo()){
					data.add(new ListItemNewsBig(mFragmentHelper, mInitialFragment, i, false, true, true));
				} else {
					data.add(new ListItemNewsSmall(mFragmentHelper, mInitialFragment, i, false, true, true));
				}
			}
		}
        return data;
	}
	
}
