/*
 * Requests a page of videos for one VideoFilter in run and maps them to list items in postRun,
 * passing data between them through mData. The filter is fixed at construction and is sent with
 * every page request. Paging continues only for the LAST filter, so other filters always stop
 * after their first page, even when it is full.
 */
package ru.syvovio.client.paging;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtConstants;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.fragments.video.ListItemVideoBig;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableVideo extends BasePagingRunnable {

	private List<NtVideo> mData;
	/**
	 * Sent to the server as the video type and also checked in run to decide whether more pages
	 * are allowed.
	 */
	private NtConstants.VideoFilter mCategory = null;
	private BaseFragment mInitialFragment;
	private IFragmentHelper mFragmentHelper;

	public RunnableVideo(IFragmentHelper fragmentHelper, BaseFragment initialFragment, @NonNull NtConstants.VideoFilter filter) {
		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;
		mCategory = filter;
	}
	
	@Override
	public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int current_page) {
		List<ListItem> data = null;
		if(adapter != null && mData != null) {
			data = new ArrayList<ListItem>();
			for(NtVideo i : mData) {
				// Detailed videos get the large item layout; the rest get the compact one.
				if(i.isDetailed()){
					data.add(new ListItemVideoBig(mFragmentHelper, mInitialFragment, i));
				} else {
					data.add(new ListItemVideo(mFragmentHelper, mInitialFragment, i));
				}
			}
		}
        return data;
	}

	/**
	 * Example: a POPULAR-style filter that returns a full 30 items still yields false, while LAST
	 * with 30 items yields true and allows page 2 at offset 30.
	 */
	@Override
	public boolean run(int current_page) {
		// pages are 1-based, 30 items per page
		mData = NtFacade.getVideoByType(mCategory, 30, (current_page - 1) * 30);
		// only the LAST filter supports further pages
		return (mCategory == NtConstants.VideoFilter.LAST && mData.size() == 30);
	}
	
}
