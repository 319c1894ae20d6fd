/*
 * Shows a TV program list that is requested from the model layer and rebuilt each time the reply
 * arrives. onCreate subscribes to the Presenter and sends request 1013 with mTime, and a
 * pull-to-refresh sends the same request again. handleMessage takes reply 1014 on the main thread,
 * drops replies for a different time key, and turns the programs into rows with dividers. It then
 * scrolls so the program on air is near the top. The subscription lasts from onCreate to
 * onDestroy.
 */
package ru.syvovio.client.ui.fragments.teleprogram;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemDivider;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.AsyncMvpProtocol;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;

public class FragmentTeleprogram extends BaseFragment implements
        Constants, AsyncMvpProtocol, PullToRefreshBase.OnRefreshListener<AmazingListView> {
    private ListItemAdapter mAdapter;

    /**
     * Sent with every 1013 request and compared with the "time" of each reply; nothing shown here
     * changes it from the empty string.
     */
    private String mTime = "";

    /**
     * Set by onRefresh and cleared when a matching reply arrives, so the pull-to-refresh indicator
     * is closed only for a refresh the user started.
     */
    private boolean mRefreshing = false;

    private PullToRefreshAmazingListView mPullToRefresh;
    /**
     * Holds one link per program, indexed like the reply data; these indices differ from adapter
     * positions once dividers are inserted.
     */
    private ArrayList<String> mLinks;

    private long selectedTs = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        mPullToRefresh = (PullToRefreshAmazingListView) view
                .findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(view.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        if (selectedTs != -1) {
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before onCreateView hands it to the pull-to-refresh list.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }
        Presenter.getInst().subscribe(this);
        long time = getLongFromArgument("time");
        // The list is only requested when no positive "time" argument was passed.
        if (time <= 0) {
            setTitle(R.string.left_menu_program);
            Presenter.getInst().sendModelMessage(1013,
                    mTime);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the subscribe in onCreate so no replies are delivered after destruction.
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        boolean isConsumed = false;
        switch (msg.what) {
            case 1014: {
                String date = msg.getData().getString("time");
                // A reply without a time is accepted; one for another time is skipped, leaving any
                // running refresh untouched.
                if (date != null && !date.equals(mTime)) {
                    break;
                }
                List<NtProgram> data = (List<NtProgram>) msg.obj;
                if (mRefreshing) {
                    mRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }
                // The refresh indicator is already stopped above, so a failed load does not leave
                // it spinning.
                if (data == null) {
                    loadingFail();
                    isConsumed = true;
                    break;
                }

                List<ListItem> items = new ArrayList<ListItem>();
                mLinks = new ArrayList<String>();
                int airPos = -1;
                boolean prevPromoted = false;
                for (int i = 0; i < data.size(); i++) {
                    // items of type 13 or 14 are followed by a divider
                    if (prevPromoted) {
                        items.add(new ListItemDivider(
                                R.layout.item_list_divider_teleprogram));
                    }
                    ListItemTeleprogram item = new ListItemTeleprogram(
                            getFragmentHelper(), this, data.get(i));
                    items.add(item);
                    mLinks.add(data.get(i).getLink());
                    // If several programs are on air, the last one wins.
                    if (data.get(i).getSt() == NtProgram.Type.AIR) airPos = i;
                    if (item.getType() == 13
                            || item.getType() == 14) {
                        prevPromoted = true;
                    } else {
                        prevPromoted = false;
                    }
                }
                mAdapter.setData(items);
                if (airPos >= 0) {
                    try {
                        // Selecting one row before the on-air program keeps the preceding program
                        // visible; airPos 5 selects 4, airPos 0 stays 0. The index is taken from
                        // the reply data, so dividers added earlier shift where it lands.
                        mPullToRefresh.getRefreshableView().setSelection(airPos != 0 ? airPos - 1 : airPos);
                    } catch (Exception e) {
                        L.e("error", e);
                    }
                }
                isConsumed = true;
                break;
            }
            default:
                break;
        }
        return isConsumed;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // Setting the flag before sending lets the reply handler know it must complete the
        // refresh.
        mRefreshing = true;
        loadingProcess();
        Presenter.getInst().sendModelMessage(1013,
                mTime);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.TELE_PROGRAM_LIST;
    }
}
