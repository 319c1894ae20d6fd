/*
 * Shows the TV schedule for one day as a pull-to-refresh list; the day comes as a unix time in the
 * "time" argument. onCreate reads the time and creates the adapter once. onCreateView sets the
 * title to "today" or the formatted date, wires up the list and starts mRunnableLoader on a new
 * thread. The loader fetches that day's programs for "ntv" and hands them to generateItems on the
 * UI thread, which fills the adapter and scrolls near the program on air. A pull-down sets
 * mRefreshing and reruns the same loader.
 */
package ru.syvovio.client.ui.fragments.teleprogram;

import android.os.Bundle;
import android.os.Handler;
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
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;

public class FragmentTabletTeleprogram extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {
    private ListItemAdapter mAdapter;
    /**
     * True while a pull-to-refresh load is pending; generateItems clears it and stops the refresh
     * indicator.
     */
    private boolean mRefreshing = false;
    private PullToRefreshAmazingListView mPullToRefresh;

    /**
     * Handler bound to the thread that constructs the fragment, used to delay the analytics event.
     */
    private final Handler mHandler = new Handler();

    private long mTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_base, container, false);

        if (TimeUtils.isToday(mTime)) {
            setTitle(R.string.today);
        }
        else {
            setTitle(TimeUtils.unixToProgramDate(mTime));
        }

        mPullToRefresh = (PullToRefreshAmazingListView) result.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(result.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        new Thread(mRunnableLoader).start();

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTime = getLongFromArgument("time");

        // The adapter outlives view recreation, so onCreateView reattaches the same instance
        // instead of building a new one.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }
    }

    @Override
    public Screen getFragmentType() {
        return Screen.TELE_PROGRAM_LIST;
    }

    @Override
    public void onShowedAsTab() {
        super.onShowedAsTab();
        // The screen-view event is sent 300 ms after the tab is shown, labelled with the schedule
        // date.
        mHandler.postDelayed(() -> Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent("Schedule/" + TimeUtils.unixToProgramDate(mTime))), 300);
    }
    private final Runnable mRunnableLoader = new Runnable() {
        @Override
        public void run() {
            // The network fetch runs here, off the UI thread; the unix time is first converted to
            // the API's date format.
            final List<NtProgram> programList = NtFacade.INSTANCE.getProgramByDate(TimeUtils.unixToProgramApi(mTime), "ntv");

            try {
                // If the helper or its activity is gone when the load ends, the exception is
                // caught and logged and the result is dropped.
                getFragmentHelper().getActivity().runOnUiThread(() -> generateItems(programList));
            } catch (Exception e) {
                L.e(e);
            }
        }
    };

    private void generateItems(List<NtProgram> programList) {
        // The refresh indicator is stopped first so it also ends when the load failed and the
        // method returns below.
        if (mRefreshing) {
            mPullToRefresh.onRefreshComplete();
            mRefreshing = false;
        }

        if (programList == null || programList.isEmpty()) {
            loadingFail();
            return;
        }

        // Ends as the index of the last AIR program, or stays -1 if none is on air, in which case
        // no scrolling happens.
        int selectedItemPosition = -1;

        List<ListItem> listItems = new ArrayList<>();
        for (int i = 0; i < programList.size(); i++) {
            listItems.add(new ListItemTeleprogram(getFragmentHelper(), this, programList.get(i)));
            if (programList.get(i).getSt() == NtProgram.Type.AIR) {
                selectedItemPosition = i;
            }
        }
        mAdapter.setData(listItems);

        if (selectedItemPosition < 0 || mRefreshing) {
            return;
        }

        // scroll so that the program before the one on air is at the top
        try {
            // For example, an AIR program at index 5 selects index 4, while one at index 0 stays
            // at 0 because there is no earlier item.
            mPullToRefresh.getRefreshableView().setSelection((selectedItemPosition == 0) ? selectedItemPosition : (selectedItemPosition - 1));
        }
        catch (Exception ex) {
            L.e("error", ex);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        mRefreshing = true;
        // The loading state is shown before the background fetch restarts.
        loadingProcess();
        new Thread(mRunnableLoader).start();
    }
}
