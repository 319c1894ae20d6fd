/*
 * Requests the news list from the model as soon as it is created and shows an empty
 * pull-to-refresh list while waiting. When the list response arrives, a non-empty list opens the
 * news-list screen with the list as "data", and an empty or null one shows the loading failure.
 * Pulling sends the same request again and closes the refresh indicator when the answer comes.
 */
package ru.syvovio.client.ui.fragments.news;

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
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentNewsLoading extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {
    private ListItemAdapter mAdapter;
    private PullToRefreshAmazingListView mPullToRefresh;

    /**
     * True only between a pull and the next list response, so only pull-started loads close the
     * refresh indicator.
     */
    private boolean isRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);

        setTitle(R.string.title_news);

        mPullToRefresh = view.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(view.findViewById(android.R.id.empty));
        // mAdapter comes from onCreate, which runs first, and no rows are ever added to it.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mAdapter == null)
            mAdapter = new ListItemAdapter(getActivity());

        // Subscribing before sending the request makes sure the response reaches handleMessage;
        // onDestroy unsubscribes.
        Presenter.getInst().subscribe(this);

        // Request the news list
        Presenter.getInst().sendModelMessage(0);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // News list response
            case 1:
                ArrayList<NtNews> list = (ArrayList<NtNews>) msg.obj;

                // The indicator is closed before the result is checked, so it also closes when
                // loading fails.
                if (isRefreshing) {
                    isRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }

                if ((list == null) || (list.isEmpty())) {
                    loadingFail();

                    return true;
                }

                Bundle arguments = new Bundle();
                arguments.putParcelableArrayList("data", list);
                // The list is passed as "data", the key that the news screens read their items
                // from.
                getFragmentHelper().openScreen(this, Screen.NEWS_LIST, arguments);
                return true;
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        isRefreshing = true;

        Presenter.getInst().sendModelMessage(0);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.NEWS_LIST_LOADING;
    }
}
