/*
 * Shows a pull-to-refresh list of mixed content loaded for a link taken from the fragment
 * arguments. onCreate subscribes to the presenter and sends request 34 with the link.
 * handleMessage accepts only reply 35 carrying the same link, and it turns each object in the list
 * into a matching row type before handing the rows to the adapter. A pull sends the same request,
 * and the refreshing flag makes the next matching reply end the refresh indicator. The adapter is
 * created in onCreate, ahead of onCreateView, which attaches it to the list.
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
import ru.syvovio.client.ui.fragments.video.ListItemVideoBig;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentAnyItem extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;
    /**
     * True from a pull until the reply that ends it.
     */
    private boolean mRefreshing;
    private String mLink;

    public FragmentAnyItem() {
        mRefreshing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base, container, false);

        setTitle(getStringFromArgument("title"));

        mPullToRefresh = (PullToRefreshAmazingListView) v.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(v.findViewById(android.R.id.empty));
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an adapter that already exists for this instance instead of replacing it.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getActivity());
        }
        mLink = getStringFromArgument("link");
        // Subscribing before sending the request lets the reply reach handleMessage.
        Presenter.getInst().subscribe(this);
        Presenter.getInst().sendModelMessage(34, mLink);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. It returns false for messages of another type or link, and true
     * once a reply has been consumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        if (msg.what != 35) {
            return false;
        }
        // Replies are matched by link, so an instance ignores replies requested for other links.
        if(!mLink.equals(msg.getData().getString("link")))  {
            return false;
        }
        NtObjectList list = (NtObjectList) msg.obj;

        // The refresh indicator is ended before the result is checked, so it also stops when the
        // load fails.
        if (mRefreshing) {
            mRefreshing = false;
            mPullToRefresh.onRefreshComplete();
        }

        // A null or empty list counts as a failure, and the adapter keeps its previous data.
        if (list == null || list.getData().isEmpty()) {
            loadingFail();
        } else {
            List<ListItem> items = new ArrayList<>();
            // News with an image becomes a big row, and other news a small one. A detailed video
            // becomes a big row, and other videos a plain one. Issues without videos are skipped,
            // and objects of unlisted types are dropped.
            for(NtObject item : list.getData()) {
                if(item instanceof NtNews) {
                    NtNews news = (NtNews) item;
                    if(news.isShowImage()) {
                        items.add(new ListItemNewsBig(getFragmentHelper(), this, news, false, true));
                    } else {
                        items.add(new ListItemNewsSmall(getFragmentHelper(), this, news, false, true));
                    }
                } else if(item instanceof NtPhotoGallery) {
                    items.add(new ListItemPhotoGallery(getFragmentHelper(), this, (NtPhotoGallery) item));
                } else if(item instanceof NtVideo) {
                    NtVideo video = (NtVideo) item;
                    if(video.isDetailed()) {
                        items.add(new ListItemVideoBig(getFragmentHelper(), this, video));
                    } else {
                        items.add(new ListItemVideo(getFragmentHelper(), this, video));
                    }
                } else if(item instanceof NtProgram) {
                    items.add(new ListItemBroadcastInGenre(getFragmentHelper(), this, (NtProgram) item));
                } else if(item instanceof NtIssue) {
                    NtIssue issue = (NtIssue)item;
                    if(issue.getVideos().isEmpty()) {
                        continue;
                    }
                    items.add(new ListItemIssue(getFragmentHelper(), this, issue));
                }
            }
            mAdapter.setData(items);
        }

        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // The flag is set together with the request, so the matching reply closes the indicator.
        loadingProcess();
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(34, mLink);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.ANY_ITEM;
    }
}
