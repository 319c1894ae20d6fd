/*
 * Loads one page of videos from the gallery identified by link, then wraps each video in a compact
 * list item in postRun. run stores the page in mData for postRun to read, so the two calls must
 * happen in that order. A missing gallery ends paging and yields no items.
 */
package ru.syvovio.client.paging;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtVideo;
import ru.syvovio.client.common.network.value.NtVideoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableVideoGallery extends BasePagingRunnable {

	private List<NtVideo> mData;
	/**
	 * Gallery identifier passed unchanged to every page request.
	 */
	private String link;
	private BaseFragment mInitialFragment;
	private IFragmentHelper mFragmentHelper;

	public RunnableVideoGallery(IFragmentHelper fragmentHelper, BaseFragment initialFragment, @NonNull String link) {
		mFragmentHelper = fragmentHelper;
		mInitialFragment = initialFragment;
		this.link = link;
	}

	@Override
	public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int current_page) {
		List<ListItem> data = null;
		if(adapter != null && mData != null) {
			data = new ArrayList<ListItem>();
			for(NtVideo i : mData) {
				data.add(new ListItemVideo(mFragmentHelper, mInitialFragment, i));
			}
			
		}

        return data;
	}

	@Override
	public boolean run(int current_page) {
		// pages are 1-based, 30 items per page
		NtVideoGallery gallery = NtFacade.getVideoGalleryConcrete(link, 30, (current_page - 1) * 30);
		// Clearing mData here makes postRun return null rather than re-emitting the previous
		// page's videos after a failed request.
		if (gallery == null) {
			mData = null;
			return false;
		}
		mData = gallery.getVideos();
		return (mData.size() == 30);
	}
	
}
