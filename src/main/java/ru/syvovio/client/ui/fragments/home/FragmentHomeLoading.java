/*
 * Loading screen for the home section. On creation it subscribes to the Presenter, sends model
 * message 32 and waits for reply 33 on the main thread. A non-null list in that reply is packed
 * into a Bundle and handed to the fragment helper to open the HOME_LIST screen. A null list shows
 * the failure state instead. Pull-to-refresh sends the same request, and the reply handler closes
 * the refresh indicator before anything else.
 */
package ru.syvovio.client.ui.fragments.home;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;

public class FragmentHomeLoading extends BaseFragment implements Constants, PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;
    /**
     * Set only by onRefresh, so onRefreshComplete runs only for replies to a user pull and not for
     * the first request sent from onCreate.
     */
    private boolean mRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        setTitle(R.string.title_top);
        mPullToRefresh = (PullToRefreshAmazingListView) view.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(view.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because onCreateView runs later and hands this adapter to the list.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }
        Presenter.getInst().subscribe(this);
        Presenter.getInst().sendModelMessage(32);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super means no further Presenter messages reach a destroyed
        // fragment.
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 33: {
                ArrayList result = (ArrayList) msg.obj;
                if (mRefreshing) {
                    mRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }
                if (result == null) {
                    loadingFail();
                    // Returning true marks message 33 as handled whether the load failed or
                    // succeeded.
                    return true;
                }
                Bundle params = new Bundle();
                params.putParcelableArrayList("data", result);
                getFragmentHelper().openScreen(this, Screen.HOME_LIST, params);
                return true;
            }
        }
        // Any message code other than 33 is left unhandled.
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(32);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.HOME_LOADING;
    }
}
