/*
 * Shows photo galleries in a pull-to-refresh grid for tablets, following the same flow as the
 * phone list. onCreate builds the adapter and the RunnablePhotoGalleryTablet loader, and
 * onCreateView gives both, with the grid, to a Paging object. A pull shows the loading state and
 * asks Paging to refresh. Paging then calls onRefreshComplete, which stops the grid's pull
 * indicator. If the adapter is cleared, the fragment shows the loading-failure state.
 */
package ru.syvovio.client.ui.fragments.pg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshGridView;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnablePhotoGalleryTablet;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;

public class FragmentTabletPhotoGallerys extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<GridView>,
		Paging.OnRefreshCompleteListener,
		PagingListItemAdapter.OnPagingAdapterClearListener {

	private Paging mPaging;
	private PagingListItemAdapter mAdapter;
	private RunnablePhotoGalleryTablet mLoader;
	/**
	 * Kept in a field so that onRefreshComplete can reach the grid after onCreateView has
	 * returned.
	 */
	private PullToRefreshGridView mPullToRefreshGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container for layout parameters but not attached, because the
		// fragment manager adds the view itself.
		View view = inflater.inflate(R.layout.fragment_photo_gallery, container,
				false);

		setTitle(R.string.title_photo);

		PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_to_refresh);
		pullToRefreshGridView.setEmptyView(view
				.findViewById(android.R.id.empty));
		// mAdapter comes from onCreate, which Android runs before onCreateView.
		pullToRefreshGridView.setAdapter(mAdapter);
		pullToRefreshGridView.setOnRefreshListener(this);
		mPullToRefreshGridView = pullToRefreshGridView;

		// Built only on the first view; a later view hands its GridView to the same Paging.
		if (mPaging == null) {
			mPaging = new Paging(mAdapter,
					pullToRefreshGridView.getRefreshableView(), mLoader);

			mPaging.setOnRefreshListener(this);
		} else {
			mPaging.setListView(pullToRefreshGridView.getRefreshableView());
		}

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null guards let an existing adapter and loader, with their data, survive a repeated
		// onCreate on this instance.
		if (mAdapter == null) {
			mAdapter = new PagingListItemAdapter(getActivity());
		}
		// Re-registered on every onCreate, so clears always reach this fragment.
		mAdapter.setOnClearListener(this);
		if (mLoader == null) {
			// The loader receives this fragment as its second argument.
			mLoader = new RunnablePhotoGalleryTablet(getFragmentHelper(), this);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// The loading state is shown before Paging starts the refresh.
		loadingProcess();
		mPaging.refresh();
	}

	/**
	 * This is the Paging callback; the pull to refresh view is told here that refreshing ended.
	 */
	@Override
	public void onRefreshComplete() {
		mPullToRefreshGridView.onRefreshComplete();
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
