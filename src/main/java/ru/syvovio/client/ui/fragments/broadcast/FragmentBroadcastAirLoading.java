/*
 * Shows an empty pull-to-refresh list while it asks the model, through the Presenter, for on-air
 * data, then opens the BROADCAST_AIR screen with the reply. The request is sent in onCreate and
 * again on each pull-to-refresh. Replies arrive in handleMessage on the main thread between the
 * subscribe in onCreate and the unsubscribe in onDestroy.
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
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentBroadcastAirLoading extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;
    /**
     * Set only by onRefresh, so onRefreshComplete is called only when a pull gesture started the
     * request, not after the first load from onCreate.
     */
    private boolean mRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        setTitle(R.string.title_on_air);

        mPullToRefresh = view.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(view.findViewById(android.R.id.empty));
        // mAdapter already exists here, because the fragment lifecycle runs onCreate before
        // onCreateView.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }
        // Subscribing before sending the request means the fragment is already registered when the
        // reply is posted.
        Presenter.getInst().subscribe(this);
        // request loading of the on-air broadcast
        Presenter.getInst().sendModelMessage(12);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // on-air broadcast loaded
            case 13:
                if (mRefreshing) {
                    mRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }

                // A reply without a "data" entry counts as a failed load, and no screen is opened.
                if (!msg.getData().containsKey("data")) {
                    loadingFail();
                    return true;
                }
                // The reply bundle itself is forwarded. It keeps the "data" entry that
                // FragmentBroadcastAirV2 reads its NtLive from, and gains this fragment's oid
                // argument and, when present, its link.
                Bundle bundle = msg.getData();
                bundle.putLong("oid", getLongFromArgument("oid"));
                if (getArguments() != null && getArguments().containsKey("link"))
                    bundle.putString("link", getStringFromArgument("link"));
                getFragmentHelper().openScreen(this, Screen.BROADCAST_AIR, bundle);
                return true;

        }
        // Message codes other than the reply are not handled here, which the false return reports.
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(12);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.BROADCAST_AIR_LOADING;
    }
}
