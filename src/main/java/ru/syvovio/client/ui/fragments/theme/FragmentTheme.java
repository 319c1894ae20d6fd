/*
 * Shows a pull-to-refresh list of either tags or supertags, chosen by the "type" argument, and
 * loads its pages through a Paging helper. onCreate builds the adapter and picks the loader, then
 * onCreateView wires the list to both. The Paging object lives as long as the fragment, so a
 * rebuilt view is only re-attached to it. A pull calls Paging.refresh, and Paging reports back
 * through onRefreshComplete to stop the indicator.
 */
package ru.syvovio.client.ui.fragments.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.paging.BasePagingRunnable;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnableSupertags;
import ru.syvovio.client.model.paging.RunnableTags;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;

public class FragmentTheme extends BaseFragment implements Constants, PullToRefreshBase.OnRefreshListener<AmazingListView>,
        Paging.OnRefreshCompleteListener, PagingListItemAdapter.OnPagingAdapterClearListener {

    /**
     * Created in onCreate. It is shared by the list view and the Paging helper, so both see the
     * same items.
     */
    private PagingListItemAdapter mAdapter;
    /**
     * Chosen once in onCreate and handed to Paging when Paging is first built.
     */
    private BasePagingRunnable mLoader;

    /**
     * Outlives the view. It is created on the first onCreateView and reused when the view is
     * rebuilt.
     */
    private Paging mPaging;
    private PullToRefreshAmazingListView mPullToRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base, container, false);

        mPullToRefresh = (PullToRefreshAmazingListView) v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);

        mPullToRefresh.setOnRefreshListener(this);
        // onCreate has already run at this point, so mAdapter and mLoader are set. A second view
        // creation only re-points the existing Paging at the new ListView, which keeps its loaded
        // pages.
        if (mPaging == null) {
            mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(), mLoader);
            mPaging.setOnRefreshListener(this);
        } else {
            mPaging.setListView(mPullToRefresh.getRefreshableView());
        }

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new PagingListItemAdapter(getActivity());
        mAdapter.setOnClearListener(this);

        // The fragment must be opened with arguments, because bu is dereferenced without a null
        // check.
        Bundle bu = getArguments();
        NtConstants.ThemeFilter mFilter = (NtConstants.ThemeFilter) bu.getSerializable("type");

        // A missing filter counts as TAG. For example, no "type" argument gives RunnableTags and
        // the tags title, and any other ThemeFilter value gives supertags.
        if (mFilter == null || mFilter == NtConstants.ThemeFilter.TAG) {
            mLoader = new RunnableTags(getFragmentHelper(), this);
            setTitle(R.string.title_tags);
        } else {
            mLoader = new RunnableSupertags(getFragmentHelper(), this);
            setTitle(R.string.title_supertags);
        }
    }

    @Override
    public void onRefreshComplete() {
        // Paging calls this when a refresh finishes, which stops the pull indicator started by
        // onRefresh.
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        mPaging.refresh();
    }

    @Override
    public void onPagingAdapterClear() {
        // Called when the paging adapter is cleared; the fragment then shows its failed-loading
        // state.
        loadingFail();
    }

    @NonNull
    @Override
    public Screen getFragmentType() {
        return Screen.THEME_LIST;
    }
}
