/*
 * Shows the theme tag list, fetched by NtFacade.getTagsTheme, in a pull-to-refresh list. A worker
 * thread fetches the tags, builds ListItemTheme rows and posts them to the adapter, and each pull
 * reruns the fetch with mRefreshing set so the spinner can be stopped. Every post to the UI thread
 * is wrapped in a try that logs through L, and the failure callback is also posted to the UI
 * thread.
 */
package ru.syvovio.client.ui.fragments.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAmazingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.value.NtTag;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.custom.AmazingListView;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;

public class FragmentTabletTheme extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView>{
	
	private PullToRefreshAmazingListView mPullToRefresh;
	private ListItemAdapter mAdapter;
	/**
	 * Set by a pull and cleared by the loader once the fetch returns.
	 */
	private boolean mRefreshing = false;
	
	private Runnable mRunnableLoad = new Runnable() {
		public void run() {
			final NtTag[] data = NtFacade.getTagsTheme();
			if (mRefreshing) {
				mRefreshing = false;
				// A failure to reach the activity is logged instead of ending the loader thread
				// with an exception.
				try {

					getFragmentHelper().getActivity().runOnUiThread(new Runnable() {public void run() {mPullToRefresh.onRefreshComplete();}});
				
					
				} catch (Exception e) {
					L.e(e);
				}
			}
			// An empty array is treated the same as null and goes to the failure branch.
			if (data != null && data.length >= 1) {
				final List<ListItem> items = new ArrayList<ListItem>(data.length);
				for (int i = 0; i < data.length; i++) {
					items.add(new ListItemTheme(getFragmentHelper(),FragmentTabletTheme.this,data[i]));	
				}
				try {
					getFragmentHelper().getActivity().runOnUiThread(new Runnable() {
						public void run() {
							mAdapter.setData(items);
							// The flag was already cleared above, so this runs only if a new pull
							// started while the post was queued.
							if (mRefreshing) {
								mRefreshing = false;
								mPullToRefresh.onRefreshComplete();
							}
						}
					});
				} catch (Exception e) {
					L.e(e);
				}
			} else {
				// loadingFail is run on the UI thread, so it may touch views.
				try {
					getFragmentHelper().getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingFail();
							
						}
					});
				} catch (Exception e) {
					L.e(e);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_base, null);
		setTitle(R.string.title_theme);
		
		initEmptyView(mainView);
		mPullToRefresh = (PullToRefreshAmazingListView) mainView.findViewById(R.id.pull_to_refresh);
		mPullToRefresh.setEmptyView(mainView.findViewById(android.R.id.empty));
		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnRefreshListener(this);

		return mainView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once and reused if onCreate runs again, so onCreateView always binds a non-null
		// adapter.
		if (mAdapter == null) {
			mAdapter = new ListItemAdapter(getActivity());
		}
		new Thread(mRunnableLoad).start();
	}
	
	@Override
	public void onResume() {
		// Returns the list to its first row once after a reopen; this is skipped if the view is
		// not built yet.
		if (isReopened && mPullToRefresh != null && mPullToRefresh.getRefreshableView() != null) {
			mPullToRefresh.getRefreshableView().setSelection(0);
			isReopened = false;
		}
		super.onResume();
	}

	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		// The flag must be set before the thread starts so the loader sees it and ends the
		// spinner.
		mRefreshing = true;
		loadingProcess();
		new Thread(mRunnableLoad).start();
	}

	@Override
	public int getFragmentType() {
		return 24;
	}
	
}
