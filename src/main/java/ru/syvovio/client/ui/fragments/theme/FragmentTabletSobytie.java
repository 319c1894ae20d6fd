/*
 * Shows the "sobytie" tag list in a pull-to-refresh list. Creating the fragment starts a
 * background thread that fetches the tags from NtFacade, wraps each one in a ListItemTheme and
 * hands the list to the adapter on the UI thread. A pull runs the same runnable again with
 * mRefreshing set, so the spinner is stopped once that fetch returns. The adapter is made in
 * onCreate, which runs before onCreateView binds it to the view.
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

public class FragmentTabletSobytie extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView>{
	
	private PullToRefreshAmazingListView mPullToRefresh;
	private ListItemAdapter mAdapter;
	/**
	 * True only between a pull and the end of the fetch it started; it is read and cleared on the
	 * loader thread.
	 */
	private boolean mRefreshing = false;
	
	/**
	 * Runs on a worker thread so the blocking fetch stays off the UI thread; every view change is
	 * posted back with runOnUiThread.
	 */
	private Runnable mRunnableLoad = new Runnable() {
		public void run() {
			final NtTag[] data = NtFacade.getTagsSobytie();
			if (mRefreshing) {
				mRefreshing = false;
				getFragmentHelper().getActivity().runOnUiThread(new Runnable() {public void run() {mPullToRefresh.onRefreshComplete();}});
			}
			// A null result and a zero-length array both count as a failed load and go to
			// loadingFail.
			if (data != null && data.length >= 1) {
				final List<ListItem> items = new ArrayList<ListItem>(data.length);
				for (int i = 0; i < data.length; i++) {
					items.add(new ListItemTheme(getFragmentHelper(),FragmentTabletSobytie.this,data[i]));	
				}
				getFragmentHelper().getActivity().runOnUiThread(new Runnable() {
					public void run() {
						mAdapter.setData(items);
						// The flag was already cleared above, so this fires only if another pull
						// set it again before the posted task ran.
						if (mRefreshing) {
							mRefreshing = false;
							mPullToRefresh.onRefreshComplete();
						}
					}
				});
			} else {
				loadingFail();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_base, null);
		setTitle(R.string.title_sobytie);
		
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
		// Kept across calls so a recreated view rebinds the same adapter and its data.
		if (mAdapter == null) {
			mAdapter = new ListItemAdapter(getActivity());
		}
		new Thread(mRunnableLoad).start();
	}
	
	@Override
	public void onResume() {
		// When the fragment is marked as reopened, scroll back to the top once; the view may not
		// exist yet, hence the null checks.
		if (isReopened && mPullToRefresh != null && mPullToRefresh.getRefreshableView() != null) {
			mPullToRefresh.getRefreshableView().setSelection(0);
			isReopened = false;
		}
		super.onResume();
	}

	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		mRefreshing = true;
		loadingProcess();
		new Thread(mRunnableLoad).start();
	}

	@Override
	public int getFragmentType() {
		return 25;
	}
	
}
