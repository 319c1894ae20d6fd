/*
 * Requests broadcast data through the Presenter message bus and, on reply, opens the
 * BROADCAST_LIST screen with it. Its own list is never filled. onCreate subscribes and then sends
 * message 10. The reply arrives in handleMessage on the main thread with what 11 and an
 * NtBroadcast in obj. Pull to refresh sends the same request and sets mRefreshing, so the reply
 * also closes the refresh indicator. onDestroy unsubscribes.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hippoapp.asyncmvp.core.Presenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtBroadcast;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentBroadcastLoading extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;
    private boolean mRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base, container, false);

        setTitle(R.string.title_programms);

        mPullToRefresh = (PullToRefreshAmazingListView) v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
        // Nothing in this class adds rows to this adapter, so the list shows only its empty view
        // while the request is pending.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }

        // The fragment subscribes before sending the request, so it is already registered when the
        // reply is posted.
        Presenter.getInst().subscribe(this);
        // request the broadcast list
        Presenter.getInst().sendModelMessage(10);
    }

    @Override
    public void onDestroy() {
        // The fragment unsubscribes before super.onDestroy. After this, replies no longer reach
        // handleMessage.
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public boolean handleMessage(Message msg) {
        // The method returns true only for the 11 reply; any other message returns false.
        switch (msg.what) {
            // response with the broadcast list
            case 11: {
                NtBroadcast data = (NtBroadcast) msg.obj;
                // Only a pull-started request sets mRefreshing. The request from onCreate leaves
                // it false, so no indicator is closed. This runs before the null check, so a
                // failed reply still closes the indicator.
                if (mRefreshing) {
                    mRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }
                // A null payload goes to loadingFail and no screen is opened.
                if (data == null) {
                    loadingFail();
                    return true;
                }

                Bundle args = new Bundle();
                args.putParcelable("data", data);
                // The broadcast is handed on under the key "data".
                getFragmentHelper().openScreen(this, Screen.BROADCAST_LIST, args);
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        // The flag tells the next 11 reply to complete the pull indicator.
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(10);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.BROADCAST_LIST_LOADING;
    }
}
