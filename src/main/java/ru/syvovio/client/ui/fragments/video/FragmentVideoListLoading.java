/*
 * Acts as a loading step for the video section. It asks the model layer for the video list, waits
 * for the reply on the message bus, and then opens the VIDEO_LIST screen with the result. Its own
 * list is never filled, so it only shows the loading, empty or failed state. The fragment
 * subscribes in onCreate and unsubscribes in onDestroy. A pull-to-refresh repeats the request and
 * marks mRefreshing so that the reply stops the indicator.
 */
package ru.syvovio.client.ui.fragments.video;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;

public class FragmentVideoListLoading extends BaseFragment implements Constants,
        PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private ListItemAdapter mAdapter;

    private PullToRefreshAmazingListView mPullToRefresh;
    /**
     * Set by onRefresh and cleared on the next reply, so onRefreshComplete is called only for a
     * pull and not for the first load.
     */
    private boolean mRefreshing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base, null);

        setTitle(R.string.title_video);

        mPullToRefresh = (PullToRefreshAmazingListView) v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);

        mPullToRefresh.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is kept if this instance is created again, and it never gets data here.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }

        // The fragment subscribes before sending, so the reply cannot be missed. The matching
        // unsubscribe is in onDestroy.
        Presenter.getInst().subscribe(this);
        // 22: request the video list
        Presenter.getInst().sendModelMessage(22);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        // 23: video list loaded
        if (msg.what == 23) {
            ArrayList<NtVideo> videos = (ArrayList<NtVideo>) msg.obj;

            if (mRefreshing) {
                mRefreshing = false;
                mPullToRefresh.onRefreshComplete();
            }

            // A null payload is shown as a failure. Any other payload is passed on unchanged, as
            // the "data" list of the next screen.
            if (videos == null) {
                loadingFail();
            } else {
                Bundle bu = new Bundle();
                bu.putParcelableArrayList("data", videos);

                // Every successful reply opens a new VIDEO_LIST screen, including replies to a
                // refresh.
                getFragmentHelper().openScreen(this, Screen.VIDEO_LIST, bu);
            }

            return true;
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(22);
    }

    @NonNull
    @Override
    public Screen getFragmentType() {
        return Screen.VIDEO_LIST_LOADING;
    }

}
