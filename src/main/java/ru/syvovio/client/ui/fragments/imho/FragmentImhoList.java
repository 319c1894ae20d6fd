/*
 * Shows a paged list of posts, fed by a Paging object that drives a RunnableImhoList built from
 * the "link" argument. onCreate builds the adapter and the runnable. The first onCreateView then
 * creates Paging with the adapter, the list view and the runnable, and later view creations only
 * point the existing Paging at the new list view. Pull-to-refresh restarts paging, and Paging
 * reports back through onRefreshComplete to stop the indicator. The adapter signals a clear
 * through onPagingAdapterClear, which marks the load as failed.
 */
package ru.syvovio.client.ui.fragments.imho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnableImhoList;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;

public class FragmentImhoList  extends BaseFragment implements Constants,
        PullToRefreshBase.OnRefreshListener<AmazingListView>, Paging.OnRefreshCompleteListener,
        PagingListItemAdapter.OnPagingAdapterClearListener {

    private PullToRefreshAmazingListView mPullToRefresh;
    private PagingListItemAdapter mAdapter;
    private RunnableImhoList mRunnableImhoList;
    /**
     * This is null when no "title" argument was given, and onCreateView then falls back to the
     * generic title string.
     */
    private String mTitle;
    /**
     * Created by the first onCreateView and reused by later ones, so it outlives any single view
     * hierarchy.
     */
    private Paging mPaging;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        this.setTitle(mTitle == null ? this.getString(R.string.title_imho) : mTitle);
        mPullToRefresh = (PullToRefreshAmazingListView) view.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(view.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        // On later calls only the list view is swapped, because the earlier one belonged to a view
        // hierarchy that was discarded.
        if (mPaging == null) {
            mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(), mRunnableImhoList);
            mPaging.setOnRefreshListener(this);
        } else {
            mPaging.setListView(mPullToRefresh.getRefreshableView());
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the authors screen, the adapter is replaced on every onCreate. It must exist
        // before onCreateView, which gives mAdapter to both the list and Paging.
        mAdapter = new PagingListItemAdapter(this.getActivity());
        mAdapter.setOnClearListener(this);

        String link = this.getStringFromArgument("link");
        mTitle = this.getStringFromArgument("title");

        // The runnable must exist before onCreateView, because the first Paging is built with it.
        mRunnableImhoList = new RunnableImhoList(getFragmentHelper(), this, link);

    }

    @Override
    public void onRefreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        this.loadingProcess();
        // mPaging is set by then, because the pull view that triggers this callback only exists
        // after onCreateView has run.
        mPaging.refresh();
    }

    @Override
    public void onPagingAdapterClear() {
        // The fragment's loading state treats a cleared adapter as a failed load.
        this.loadingFail();
    }

    @Override
    public Screen getFragmentType() {
        return Screen.BLOG_LIST;
    }
}
