/*
 * Shows photo galleries in a pull-to-refresh list in the phone layout. onCreate builds the adapter
 * and the RunnablePhotoGallery loader, and onCreateView gives both, with the list, to a Paging
 * object that drives loading. A pull shows the loading state and calls Paging.refresh. Paging
 * reports back through onRefreshComplete, which stops the pull indicator. If the adapter is
 * cleared, the fragment shows the loading-failure state.
 */
package ru.syvovio.client.ui.fragments.pg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnablePhotoGallery;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;

public class FragmentPhotoGallerys extends BaseFragment implements Constants,
		PullToRefreshBase.OnRefreshListener<AmazingListView>,
		Paging.OnRefreshCompleteListener,
		PagingListItemAdapter.OnPagingAdapterClearListener {

	/**
	 * Created once and kept when the view is rebuilt, so pages already loaded survive; only its
	 * list view is swapped.
	 */
	private Paging mPaging;
	private PagingListItemAdapter mAdapter;
	private PullToRefreshAmazingListView mPullToRefresh;
	private RunnablePhotoGallery mLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_base, null);

		setTitle(R.string.menu_left_item_photo);

		mPullToRefresh = (PullToRefreshAmazingListView) rootView
				.findViewById(R.id.pull_to_refresh);

		mPullToRefresh.setEmptyView(rootView.findViewById(android.R.id.empty));

		// mAdapter is already set, because Android runs onCreate before onCreateView.
		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnRefreshListener(this);
		// The first view builds Paging; a later view only hands its new list to the existing
		// Paging.
		if (mPaging == null) {
			mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(),
					mLoader);

			mPaging.setOnRefreshListener(this);
		} else {
			mPaging.setListView(mPullToRefresh.getRefreshableView());
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null guards keep the existing adapter and loader, with their loaded items, if
		// onCreate runs again on this instance.
		if (mAdapter == null) {
			mAdapter = new PagingListItemAdapter(getActivity());
		}
		// Registered on every onCreate, so clears always reach this fragment.
		mAdapter.setOnClearListener(this);

		if (mLoader == null) {
			mLoader = new RunnablePhotoGallery(getFragmentHelper(), this);
		}
	}

	@Override
	public void onRefreshComplete() {
		mPullToRefresh.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		// The loading state is shown before refresh starts.
		loadingProcess();
		mPaging.refresh();
	}

	@Override
	public void onPagingAdapterClear() {
		loadingFail();
	}

	@Override
	public Screen getFragmentType() {
		return Screen.PHOTO_LIST;
	}

}
