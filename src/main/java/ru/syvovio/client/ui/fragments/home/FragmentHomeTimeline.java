/*
 * Home timeline list. onCreate subscribes to the Presenter and sends model message 12, and the
 * main-thread handler turns reply 13, an NtObjectList, into rows for the ListItemAdapter. Each
 * model object is mapped by its runtime type to a row class. News is split by whether it shows an
 * image, and issues are kept only when they have videos. A null or empty reply shows the failure
 * state without touching the adapter, so the old rows stay. Pull-to-refresh sends the same request
 * and marks the refresh so the handler can close the indicator.
 */
package ru.syvovio.client.ui.fragments.home;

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
import ru.syvovio.client.model.network_old.value.nt.NtIssue;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtObjectList;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.broadcast.ListItemBroadcastInGenre;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.fragments.pg.ListItemPhotoGallery;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentHomeTimeline extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;
    /**
     * True only between a pull and its reply, and it guards the onRefreshComplete call.
     */
    private boolean mRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        setTitle(R.string.left_menu_home_timeline);
        mPullToRefresh = (PullToRefreshAmazingListView) view.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(view.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateView, which runs after onCreate, attaches it to the list.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }
        Presenter.getInst().subscribe(this);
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
            case 13: {
                NtObjectList result = (NtObjectList) msg.obj;
                // The indicator is closed before the empty check, so a failed refresh still stops
                // spinning.
                if (mRefreshing) {
                    mRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }
                // getData() is read only after the null check, so a null reply never reaches it.
                if (result == null || result.getData().isEmpty()) {
                    loadingFail();
                    return true;
                }
                List<ListItem> list = new ArrayList<>();
                // Objects of any other type are skipped, so there can be fewer rows than data
                // items. For example, three items where one is an issue with no videos give two
                // rows.
                for (NtObject item : result.getData()) {
                    if (item instanceof NtNews) {
                        NtNews news = (NtNews) item;
                        // News with an image gets the large row and other news gets the small one.
                        // Both rows get the same flags, false and true.
                        if (news.isShowImage()) {
                            list.add(new ListItemNewsBig(getFragmentHelper(), this, news, false, true));
                        } else {
                            list.add(new ListItemNewsSmall(getFragmentHelper(), this, news, false, true));
                        }
                    } else if (item instanceof NtPhotoGallery) {
                        list.add(new ListItemPhotoGallery(getFragmentHelper(), this, (NtPhotoGallery) item));
                    } else if (item instanceof NtVideo) {
                        list.add(new ListItemVideo(getFragmentHelper(), this, (NtVideo) item));
                    } else if (item instanceof NtProgram) {
                        list.add(new ListItemBroadcastInGenre(getFragmentHelper(), this, (NtProgram) item));
                    } else if (item instanceof NtIssue) {
                        NtIssue issue = (NtIssue) item;
                        if(!issue.getVideos().isEmpty()) {
                            list.add(new ListItemIssue(getFragmentHelper(), this, issue));
                        }
                    }
                }
                // Rows are replaced wholesale, so after a refresh the list shows only the latest
                // reply.
                mAdapter.setData(list);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();
        mRefreshing = true;
        // This is the same request as in onCreate, and its reply comes back through handleMessage.
        Presenter.getInst().sendModelMessage(12);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.HOME_TIMELINE;
    }
}
