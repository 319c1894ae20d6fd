/*
 * Runs a paged search across all categories and turns each page into list items chosen by result
 * type. setSearchParams sets the query before run; run stores the NtSearch response in mData and
 * postRun converts it, so the calls go setSearchParams, run, postRun on one instance. The sort
 * order is fixed at construction, and each page asks for 30 results.
 */
package ru.syvovio.client.model.paging;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtBlog;
import ru.syvovio.client.model.network_old.value.nt.NtFace;
import ru.syvovio.client.model.network_old.value.nt.NtIssue;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.model.network_old.value.nt.NtSearch;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.broadcast.ListItemBroadcastInGenre;
import ru.syvovio.client.ui.fragments.broadcast.ListItemFace;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.fragments.video.ListItemVideoBig;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;

public class RunnableSearch extends BasePagingRunnable {
	
	private FragmentHelper mFragmentHelper;
	private BaseFragment mInitialFragment;
	
	/**
	 * Holds the URL-encoded query, or null; only setSearchParams writes it.
	 */
	private String mSearchText;
	
	private NtSearch.Sort mSortType;
	
	public RunnableSearch(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtSearch.Sort sortType) {
		
		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;
		
		mSortType = sortType;
	}
	
	private NtSearch mData;


	@Override
	public boolean run(int page) {
		// The offset is (page - 1) * 30, so page 4 starts at result 90.
		mData = NtFacade.INSTANCE.search(mSearchText, mSortType, NtConstants.SearchCategory.ALL, 30, (page - 1) * 30);
    	return canLoadMore();
	}


	@Override
	public List<ListItem> postRun(Paging.IPagingAdapterInterface iPagingAdapterInterface, int page) {
		// The adapter and the page number play no part in building the items.
		List<ListItem> result = toListItems(iPagingAdapterInterface);
		return result;
	}
	
	
	/**
	 * Reports more pages only when a response arrived with exactly 30 results; a null response
	 * ends paging instead of failing.
	 */
	private boolean canLoadMore() {
		boolean canLoadMore = true;
		
		if (mData == null || mData.getData().size() != 30)
			canLoadMore = false;
		
		return canLoadMore;
	}


	private List<ListItem> toListItems(Paging.IPagingAdapterInterface iPagingAdapterInterface) {
		List<ListItem> result = null;

		// A missing or empty response is logged and yields null rather than an empty list.
		if (mData == null || mData.getData().isEmpty()) {
			L.e("data == null");
		} else {
			result = new ArrayList<ListItem>();

			// only the first result is shown as a big item
			boolean isBig = true;
			for (NtObject newsItem : mData.getData()) {
				if (isBig) {
					if (newsItem instanceof NtNews) {
						result.add(new ListItemNewsBig(mFragmentHelper, mInitialFragment, (NtNews)newsItem, false, true));
					}
					else 
					if (newsItem instanceof NtVideo) {
						result.add(new ListItemVideoBig(mFragmentHelper, mInitialFragment, (NtVideo)newsItem, true));
					}
					else 
					if (newsItem instanceof NtIssue) {
					}
					else 
					if (newsItem instanceof NtProgram) {
						// Programs and faces use the same item type whether they come first or
						// not.
						result.add(new ListItemBroadcastInGenre(mFragmentHelper, mInitialFragment, (NtProgram)newsItem));
					}
					else 
					if (newsItem instanceof NtFace) {
						result.add(new ListItemFace(mFragmentHelper, mInitialFragment, (NtFace)newsItem));
					}
					else
					if (newsItem instanceof NtBlog) {
					}
					
					// The flag is cleared after the first result whatever its type, so only result
					// 0 can ever take a big layout.
					isBig = false;
				} else {
					if (newsItem instanceof NtNews) {
						result.add(new ListItemNewsSmall(mFragmentHelper, mInitialFragment, (NtNews)newsItem, false, true));
					}
					else 
					if (newsItem instanceof NtVideo) {
						result.add(new ListItemVideo(mFragmentHelper, mInitialFragment, (NtVideo)newsItem, true));
					}
					else 
					if (newsItem instanceof NtIssue) {
					}
					else 
					if (newsItem instanceof NtProgram) {
						result.add(new ListItemBroadcastInGenre(mFragmentHelper, mInitialFragment, (NtProgram)newsItem));
					}
					else 
					if (newsItem instanceof NtFace) {
						result.add(new ListItemFace(mFragmentHelper, mInitialFragment, (NtFace)newsItem));
					}
					else
					if (newsItem instanceof NtBlog) {
					}
				}
			}
		}
		
		return result;
	}


	public void setSearchParams(String searchText) {
		
		// A null query stays null and is not encoded.
		if (searchText == null) {
			mSearchText = null;
		}
		else {
			try {
				// Encoding turns spaces into + and escapes non-ASCII characters as percent-encoded
				// UTF-8 bytes; if it throws, the error is logged and the previous query stays.
				mSearchText = URLEncoder.encode(searchText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				L.e("error", e);
			}
		}
	}

}
