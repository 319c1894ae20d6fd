/*
 * Loads one page of blogs per call to run, either the general list or the blogs for a link, and
 * turns that page into list items in postRun. postRun reads the list that run saved in mData, so
 * run must come first on the same instance, and each run replaces the previous page.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtBlog;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.blog.ListItemBlog;
import ru.syvovio.client.ui.fragments.blog.ListItemBlogWithImage;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableBlogs extends BasePagingRunnable {
	
	private FragmentHelper mFragmentHelper;
	private BaseFragment mInitialFragment;
	
	
	/**
	 * When null, run fetches the general blog list; otherwise this link selects which blogs are
	 * fetched.
	 */
	private String mLink;
	
	
	public RunnableBlogs(FragmentHelper fragmentHelper, BaseFragment initialFragment, String link) {

		
		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;

		mLink = link;
	}
	
	private List<NtBlog> mData;
	
	@Override
	public boolean run(int page) {
    	boolean mCanLoadMore = true;

    	if (mLink != null) {
    		// Pages are 30 items wide and 1-based: page 1 asks for offset 0, page 3 for offset 60.
    		mData = NtFacade.INSTANCE.getBlogsByLink(mLink, 30, (page - 1) * 30);
    	}
    	else {
    		mData = NtFacade.INSTANCE.getBlogs(30, (page - 1) * 30);
    	}

    	// Only a full page of exactly 30 reports that more may follow; any other count ends
    	// paging.
    	if (mData.size() != 30)
    		mCanLoadMore = false;
    	
    	return mCanLoadMore;
	}


	@Override
	public List<ListItem> postRun(Paging.IPagingAdapterInterface iPagingAdapterInterface, int page) {
		List<ListItem> result = null;
		
		if (iPagingAdapterInterface != null && mData != null) {
			result = new ArrayList<ListItem>();
			
			
			for (NtBlog news : mData) {
				// A blog with a null or empty image string gets the plain layout, any other the
				// image layout.
				if (news.getImage() == null || news.getImage().isEmpty())
					result.add(new ListItemBlog(mFragmentHelper, mInitialFragment, news, true, true));
				else
					result.add(new ListItemBlogWithImage(mFragmentHelper, mInitialFragment, news, true, true));
			}
	    }
		
		return result;
	}

	
}
