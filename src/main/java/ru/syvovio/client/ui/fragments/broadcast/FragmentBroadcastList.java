/*
 * Shows the programs of one genre, passed in the arguments under "data", as a pull-to-refresh
 * list. onCreate creates the adapter and reads the genre. onCreateView attaches that adapter to
 * the list. onViewCreated fills the adapter with one row per program, picking the archived or the
 * regular row type. A pull to refresh reloads nothing: it calls loadingProcess and completes the
 * refresh at once. A screen-view event is sent only when the fragment is shown as a tab.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.model.network_old.value.nt.NtProgramGenre;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;

public class FragmentBroadcastList extends BaseFragment implements Constants, PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private NtProgramGenre mGenre;

    private ListItemAdapter mAdapter;

    private PullToRefreshAmazingListView mPullToRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_base, container, false);

        mPullToRefresh = (PullToRefreshAmazingListView) v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
        // mAdapter is already set here because Android runs onCreate before onCreateView.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing genre and a genre with no programs both go to loadingFail. The method then
        // returns before setting a title or any data, so the list stays on its empty view.
        if (mGenre == null || mGenre.getPrograms().isEmpty()) {
            loadingFail();
            return;
        }
        setTitle(mGenre.getTitle());

        final List<ListItem> data = new ArrayList<>();
        for (NtProgram program : mGenre.getPrograms()) {
            // Rows keep the genre's program order. For example, three programs where only the
            // second is archived give a regular row, then an archived row, then a regular row.
            if (program.isArchived()) {
                data.add(new ListItemBroadcastInGenreArchived(getFragmentHelper(), this, program));
            } else {
                data.add(new ListItemBroadcastInGenre(getFragmentHelper(), this, program));
            }
        }
        mAdapter.setData(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This keeps an adapter the instance already holds. onDestroy nulls the field, so a later
        // onCreate builds a new one.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }

        // If "data" is absent, mGenre is null and onViewCreated takes the loadingFail path.
        mGenre = getBundleArguments().getParcelable("data");

    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // No data is requested. The rows built in onViewCreated stay as they are, and the
        // indicator is closed right away.
        loadingProcess();
        mPullToRefresh.onRefreshComplete();
    }

    @Override
    public Screen getFragmentType() {
        return Screen.BROADCAST_LIST;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped here, so any callback after destroy sees nulls. This is why
        // onShowedAsTab checks mGenre.
        mAdapter = null;
        mPullToRefresh = null;
        mGenre = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onShowedAsTab() {
        super.onShowedAsTab();
        // mGenre is null after onDestroy or when the arguments held no genre; in that case no
        // event is sent.
        if (mGenre != null) {
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(mGenre.getScreenName()));
        }
    }
}
