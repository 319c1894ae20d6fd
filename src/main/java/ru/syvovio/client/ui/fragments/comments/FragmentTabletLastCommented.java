/*
 * Shows a pull-to-refresh list of recently commented items that loads page by page. onCreate
 * builds the PagingListItemAdapter and a RunnableLastCommented. onCreateView joins them with the
 * inflated list view into one Paging object, which outlives view recreation. A pull gesture calls
 * onRefresh, and Paging reports back through onRefreshComplete to stop the pull indicator. A clear
 * of the adapter is reported to the base fragment as a loading failure.
 */
package ru.syvovio.client.ui.fragments.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAmazingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import ru.syvovio.client.R;
import ru.syvovio.client.model.Paging;
import ru.syvovio.client.paging.runnable.BasePagingRunnable;
import ru.syvovio.client.paging.runnable.RunnableLastCommented;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.custom.AmazingListView;
import ru.syvovio.client.ui.fragments.BaseFragment;

public class FragmentTabletLastCommented extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView>, PagingListItemAdapter.OnPagingAdapterClearListener, Paging.OnRefreshCompleteListener {
    private Paging mPaging;
    private PagingListItemAdapter mAdapter;
    private PullToRefreshAmazingListView mPullToRefresh;
    private boolean mRefreshing = false;
    private BasePagingRunnable mRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_base, null);
        setTitle(R.string.title_comments);

        mPullToRefresh = (PullToRefreshAmazingListView) mainView.findViewById(R.id.pull_to_refresh);
        // A null divider and a zero divider height leave no separator line or gap between rows.
        mPullToRefresh.getRefreshableView().setDivider(null);
        mPullToRefresh.getRefreshableView().setDividerHeight(0);
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);


        // Android calls onCreate before onCreateView, so mAdapter and mRunnable already exist
        // here. Paging is built only the first time; when the view is created again, the existing
        // Paging keeps its state and is only pointed at the new list view.
        if (mPaging == null) {
            mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(), mRunnable);
            mPaging.setOnRefreshListener(this);
        } else {
            mPaging.setListView(mPullToRefresh.getRefreshableView());
        }

        return mainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAdapter == null)
            mAdapter = new PagingListItemAdapter(getActivity());
        mAdapter.setOnClearListener(this);

        mRunnable = new RunnableLastCommented(getFragmentHelper(), this);
    }

    @Override
    public int getFragmentType() {
        return 26;
    }

    @Override
    public void onPagingAdapterClear() {
        loadingFail();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // The loading state is set before Paging starts the refresh. Paging clears it later
        // through onRefreshComplete, or through onPagingAdapterClear if the adapter is emptied.
        loadingProcess();
        mPaging.refresh();
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }
}
