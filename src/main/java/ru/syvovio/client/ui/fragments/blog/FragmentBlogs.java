/*
 * Shows a paged list of blogs for the "link" argument. onCreate makes the PagingListItemAdapter
 * and a RunnableBlogs loader bound to that link. onCreateView then creates a Paging that ties the
 * adapter, the list view and the loader together, so onCreate must run before it. Paging calls
 * back onRefreshComplete to close the pull indicator, and an adapter clear is reported as a
 * loading failure.
 */
package ru.syvovio.client.ui.fragments.blog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnableBlogs;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentBlogs extends BaseFragment
		implements PullToRefreshBase.OnRefreshListener<AmazingListView>,
		Paging.OnRefreshCompleteListener,
		PagingListItemAdapter.OnPagingAdapterClearListener {

	private PullToRefreshAmazingListView mPullToRefresh;
	private PagingListItemAdapter mAdapter;
	/**
	 * Built once with the link read on the first onCreate; later onCreate calls keep it, so the
	 * link is not re-read.
	 */
	private RunnableBlogs mRunnableBlogs;
	private Paging mPaging;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base, container, false);
		setTitle(R.string.title_blogs);

		mPullToRefresh = v.findViewById(R.id.pull_to_refresh);
		mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnRefreshListener(this);

		// Paging is made once, on the first view; a later view hands it its list.
		if (mPaging == null) {
			mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(), mRunnableBlogs);
			mPaging.setOnRefreshListener(this);
		} else {
			mPaging.setListView(mPullToRefresh.getRefreshableView());
		}

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mAdapter == null) {
			mAdapter = new PagingListItemAdapter(getActivity());
		}

		// The clear listener is reassigned on each onCreate, including when the adapter is kept,
		// so callbacks reach the current fragment.
		mAdapter.setOnClearListener(this);

		if (mRunnableBlogs == null) {
			String link = getStringFromArgument("link");
			mRunnableBlogs = new RunnableBlogs(getFragmentHelper(), this, link);
		}
	}

	/**
	 * Paging.OnRefreshCompleteListener
	 */
	@Override
	public void onRefreshComplete() {
		mPullToRefresh.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
		loadingProcess();
		// Loading and page bookkeeping are left to Paging. The indicator stays open until Paging
		// calls onRefreshComplete.
		mPaging.refresh();
	}

	/**
	 * OnPagingAdapterClearListener
	 */
	@Override
	public void onPagingAdapterClear() {
		// Called when the adapter is cleared; it shows the same failure state as an empty result.
		loadingFail();
	}

	// BaseFragment
	@Override
	public Screen getFragmentType() {
		return Screen.BLOG_LIST;
	}

}
