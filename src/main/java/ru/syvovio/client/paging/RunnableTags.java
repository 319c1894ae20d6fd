/*
 * Fetches one page of tags through NtFacade in run, then wraps each stored tag in a theme list
 * item in postRun. run must come before postRun, because postRun reads the page that run leaves in
 * mData.
 */
package ru.syvovio.client.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.theme.ListItemTheme;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableTags extends BasePagingRunnable {

	protected List<NtTheme> mData;
	
	private IFragmentHelper mFragmentHelper;
	private BaseFragment mInitialFragment;
	
	public RunnableTags(IFragmentHelper fragmentHelper, BaseFragment initialFragment) {
		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;
	}

	@Override
	public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int current_page) {
		List<ListItem> data = null;
		if(adapter != null && mData != null) {
			data = new ArrayList<ListItem>();
			for(NtTheme i : mData) {
				data.add(new ListItemTheme(mFragmentHelper, mInitialFragment, i));
			}
		}
        return data;
	}

	@Override
	public boolean run(int current_page) {
		// pages are 1-based, 30 items per page
		mData = NtFacade.getTagList(30, (current_page - 1) * 30);
		// Example: page 2 asks for 30 items from offset 30. A short page of 12 returns false,
		// which tells the pager there is nothing further to load.
		return (mData.size() == 30);
	}
	
}
