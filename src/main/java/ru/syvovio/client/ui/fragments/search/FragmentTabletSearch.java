/*
 * Shows search results of one kind in a pull-to-refresh list that loads pages on demand. onCreate
 * reads the query, sort and kind from the arguments and builds the adapter and loader once.
 * onCreateView, which Android calls afterward, sets the title by kind, attaches the adapter and
 * builds the Paging object around both. A pull calls Paging.refresh, its completion ends the pull
 * animation, and an emptied adapter shows the no-result text.
 */
package ru.syvovio.client.ui.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAmazingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import ru.syvovio.client.R;
import ru.syvovio.client.model.Paging;
import ru.syvovio.client.paging.runnable.RunnableSearch;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.custom.AmazingListView;
import ru.syvovio.client.ui.fragments.BaseFragment;

public class FragmentTabletSearch extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<AmazingListView>, Paging.OnRefreshCompleteListener,
        PagingListItemAdapter.OnPagingAdapterClearListener {

    public static final int TYPE_SEARCH_NEWS = 0;
    public static final int TYPE_SEARCH_VIDEO = 1;
    public static final int TYPE_SEARCH_PROG = 2;
    public static final int TYPE_SEARCH_PERSON = 3;

    private String mSearchText;
    private int mSort = 1;
    private int mTypeSearch;

    private Paging mPaging;
    private PullToRefreshAmazingListView mPullToRefresh;
    private PagingListItemAdapter mAdapter;

    private RunnableSearch mLoader;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base, null);
        // The title follows the search kind; a value outside the four constants leaves it unset.
        switch (mTypeSearch) {
            case TYPE_SEARCH_NEWS:
                setTitle(R.string.title_news);
                break;
            case TYPE_SEARCH_VIDEO:
                setTitle(R.string.title_video);
                break;
            case TYPE_SEARCH_PROG:
                setTitle(R.string.title_programms);
                break;
            case TYPE_SEARCH_PERSON:
                setTitle(R.string.title_persons);
                break;

            default:
                break;
        }
        initEmptyView(v);
        // Ленивое получение списка
        mPullToRefresh = (PullToRefreshAmazingListView) v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        // Paging is built once per fragment instance, so a recreated view keeps the same paging
        // state; onResume later points it at the new list view.
        if (mPaging == null) {
            mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(), mLoader);
            mPaging.setOnRefreshListener(this);
        }
        return v;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchText = getStringFromArgument("data");
        mSort = getIntFromArgument("type");
        mTypeSearch = getIntFromArgument("key_search_type");
        if (mAdapter == null) {
            mAdapter = new PagingListItemAdapter(getActivity());
            mAdapter.setOnClearListener(this);
        }
        // The query, sort and kind reach the loader only when it is first built; later onCreate
        // calls reuse it unchanged.
        if (mLoader == null) {
            mLoader = new RunnableSearch(getFragmentHelper(), this);
            mLoader.setSearchParams(mSearchText, mSort, mTypeSearch);
        }
    }

    @Override
    public void onResume() {
        // When the fragment is shown again, the list jumps to the top and Paging is rebound to the
        // current list view, since the view may have been recreated while Paging was kept.
        if (isReopened && mPullToRefresh != null && mPullToRefresh.getRefreshableView() != null) {
            mPullToRefresh.getRefreshableView().setSelection(0);
            mPaging.setListView(mPullToRefresh.getRefreshableView());
            isReopened = false;
        }
        super.onResume();
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void onRefresh(final PullToRefreshBase<AmazingListView> refreshView) {
        mPaging.refresh();
    }

    /**
     * Called when the adapter is cleared, so an empty result reads as no results instead of a
     * blank list.
     */
    @Override
    public void onPagingAdapterClear() {
        loadingSetText(R.string.search_no_result);
    }

    @Override
    public int getFragmentType() {
        return 17;
    }
}
