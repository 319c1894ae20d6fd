/*
 * Top news list backed by paging. onCreate builds a PagingListItemAdapter and a RunnableToptheme,
 * and onViewCreated wires both into a Paging helper over the inner AmazingListView.
 * Pull-to-refresh asks Paging to reload, and Paging reports back through onRefreshComplete to stop
 * the indicator. The adapter's clear callback switches the screen to its failure state.
 */
package ru.syvovio.client.ui.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.paging.BasePagingRunnable;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnableToptheme;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentHomeTopnews extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView>, Paging.OnRefreshCompleteListener, PagingListItemAdapter.OnPagingAdapterClearListener {

    private PullToRefreshAmazingListView mPullToRefresh;
    private Paging mPaging;
    private PagingListItemAdapter mAdapter;
    private BasePagingRunnable mRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullToRefresh = (PullToRefreshAmazingListView) $(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView($(android.R.id.empty));
        mPullToRefresh.setOnRefreshListener(this);
        // mAdapter is already set here because onCreate runs before the view is created.
        mPullToRefresh.setAdapter(mAdapter);
        setTitle(R.string.title_top);
        // Paging takes the adapter and runnable built in onCreate, so this has to come after them
        // in the lifecycle.
        mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(), mRunnable);
        mPaging.setOnRefreshListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new PagingListItemAdapter(getActivity());
        mAdapter.setOnClearListener(this);
        mRunnable = new RunnableToptheme(getFragmentHelper(), this);
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        // mPaging is null until onViewCreated has built it, so an early refresh only shows the
        // loading state.
        if (mPaging != null) {
            mPaging.refresh();
        }
    }

    @Override
    public void onPagingAdapterClear() {
        // Called when the paging adapter is cleared, and the emptied list is shown as a failed
        // load.
        loadingFail();
    }

    @Override
    public Screen getFragmentType() {
        // Reports NEWS_LIST, not a home screen type.
        return Screen.NEWS_LIST;
    }


}
