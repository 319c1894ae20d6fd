/*
 * Shows search results as a paged list and reruns the search whenever an EventEditSearch arrives
 * on the EventBus. Each search clears the adapter, hands the current query to the RunnableSearch
 * loader and asks Paging to refresh. Paging reports back through onRefreshComplete, and the
 * adapter reports back through onPagingAdapterClear. The search bar and its text field belong to
 * the hosting activity, and this fragment shows or hides them as its lifecycle changes. EventBus
 * registration runs from onStart and from onActivate, and is dropped in onStop.
 */
package ru.syvovio.client.ui.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtSearch;
import ru.syvovio.client.model.paging.Paging;
import ru.syvovio.client.model.paging.RunnableSearch;
import ru.syvovio.client.ui.adapters.PagingListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class FragmentSearch extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView>,
        Paging.OnRefreshCompleteListener, PagingListItemAdapter.OnPagingAdapterClearListener {

    private PullToRefreshAmazingListView mPullToRefresh;
    private PagingListItemAdapter mAdapter;
    private RunnableSearch mLoader;
    private Paging mPaging;
    private EditText mEditSearch;
    private View mViewSearch;

    private String mSearchText;
    private NtSearch.Sort mSortType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views are looked up in the hosting activity rather than in this fragment's layout,
        // so they exist before onCreateView and are shared with the activity.
        mViewSearch = requireActivity().findViewById(R.id.layout_search);
        mEditSearch = (EditText) requireActivity().findViewById(R.id.edit_search);

        mAdapter = new PagingListItemAdapter(getActivity());
        mAdapter.setOnClearListener(this);
        Bundle arg = getBundleArguments();
        if (arg != null) {
            // The sort comes from the "type" argument; a missing bundle or value falls back to
            // NONE, which also selects the default title.
            mSortType = (NtSearch.Sort) arg.getSerializable("type");
        }
        if (mSortType == null) {
            mSortType = NtSearch.Sort.NONE;
        }
        // The loader is built once per fragment instance with a fixed sort; later searches change
        // only its query text.
        mLoader = new RunnableSearch(getFragmentHelper(), this, mSortType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getTitleRes());

        mPullToRefresh = (PullToRefreshAmazingListView) $(R.id.pull_to_refresh);
        // With the pull gesture disabled, loading is driven by Paging rather than by the user
        // pulling the list.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefresh.setEmptyView($(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        // Paging outlives view recreation and keeps its loaded state, so only the new list view is
        // rebound to it.
        if (mPaging == null) {
            mPaging = new Paging(mAdapter, mPullToRefresh.getRefreshableView(), mLoader);
            mPaging.setOnRefreshListener(this);
        } else {
            mPaging.setListView(mPullToRefresh.getRefreshableView());
        }
    }

    /**
     * NONE gives the plain header, SCORE gives the relevance title, and any other sort gives the
     * by-date title.
     */
    private int getTitleRes() {

        if (mSortType == NtSearch.Sort.NONE) {
            return R.string.search_header_title;
        } else {
            return mSortType == NtSearch.Sort.SCORE ?
                    R.string.search_by_relevante
                    : R.string.search_by_date;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, and onActivate also registers,
        // so the repeat is swallowed here.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // ignore re-register
        }
        // && binds tighter than ||, so on tablets the bar is shown on every start; on phones it is
        // shown only if the fragment is already visible and resumed.
        if (Utils.isTablet() || isVisible() && isResumed()) {
            mViewSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        mViewSearch.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onActivate() {
        super.onActivate();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // ignore re-register
            L.e(e);
        }
        // The null check covers calls that arrive before onCreate has looked up the bar.
        if(mViewSearch != null && isVisible())
            mViewSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        mViewSearch.setVisibility(View.GONE);
    }

    @Override
    public void onShowedAsTab() {
        super.onShowedAsTab();
        if(mViewSearch != null && isVisible())
            mViewSearch.setVisibility(View.VISIBLE);
    }

    private void updateContent() {
        // Old rows are cleared before the new query is set and loaded, so results from the
        // previous query don't mix with the new ones.
        mAdapter.clearData();
        mLoader.setSearchParams(mSearchText);
        mPaging.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(EventEditSearch evt) {
        mSearchText = mEditSearch.getText().toString();
        updateContent();
    }

    @Override
    public void onRefreshComplete() {
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        mPaging.refresh();
    }

    @Override
    public void onPagingAdapterClear() {
        // A non-empty query gives the no-results message; a null or "" query gives the prompt
        // text.
        loadingSetText(mSearchText != null && !mSearchText.isEmpty() ? R.string.search_no_result : R.string.search_empty_text);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.SEARCH;
    }

    /**
     * This is an empty marker type, and its arrival alone triggers onSearch.
     */
    public static class EventEditSearch {

    }
}
