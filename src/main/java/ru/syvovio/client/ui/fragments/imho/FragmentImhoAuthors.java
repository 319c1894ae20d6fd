/*
 * Shows a pull-to-refresh list of blog authors that are fetched through the Presenter's model
 * messages. onCreate creates the adapter, subscribes to the Presenter and sends the request. The
 * reply arrives in handleMessage on the main thread, where each author is wrapped in a
 * ListItemImhoAuthor and given to the adapter. A pull gesture sends the same request again and
 * sets mRefreshing, so that the reply also ends the refresh animation. The subscription runs from
 * onCreate to onDestroy.
 */
package ru.syvovio.client.ui.fragments.imho;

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
import ru.syvovio.client.model.network_old.value.nt.NtBlogAuthor;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;

public class FragmentImhoAuthors extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;
    /**
     * Only onRefresh sets this. A reply to the first request, sent from onCreate, therefore never
     * calls onRefreshComplete on the pull view.
     */
    private boolean mRefreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        setTitle(R.string.title_imho);
        mPullToRefresh = (PullToRefreshAmazingListView) view.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(view.findViewById(android.R.id.empty));
        // onCreate runs before onCreateView in the fragment lifecycle, so mAdapter already exists
        // here and the list binds to the same adapter that handleMessage fills.
        mPullToRefresh.setAdapter(mAdapter);
        mPullToRefresh.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An adapter already held by this instance is kept instead of being replaced.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(this.getActivity());
        }

        // Subscribing comes before the request, so the fragment is registered by the time the
        // reply is delivered; onDestroy removes the subscription.
        Presenter.getInst().subscribe(this);
        // request the blog authors list
        Presenter.getInst().sendModelMessage(26);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        boolean processed = false;

        switch (msg.what) {
            // blog authors loaded
            case 27:
                // The cast is unchecked. A null obj is treated below as a failed load.
                ArrayList<NtBlogAuthor> blogAuthors = (ArrayList<NtBlogAuthor>) msg.obj;
                // The indicator is stopped before the data is checked, so a null or empty reply
                // still ends a pull gesture.
                if (mRefreshing) {
                    mRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }
                // A null list and an empty list both go to loadingFail, and setData is not called.
                // For example, an empty reply after a refresh leaves the earlier authors in the
                // adapter.
                if (blogAuthors != null && !blogAuthors.isEmpty()) {
                    List<ListItem> items = new ArrayList<>();
                    for (NtBlogAuthor blogAuthor : blogAuthors) {
                        // Each item receives the fragment helper and this fragment, so its click
                        // can open the next screen from here.
                        items.add(new ListItemImhoAuthor(this.getFragmentHelper(), this, blogAuthor));
                    }
                    mAdapter.setData(items);
                } else {
                    this.loadingFail();
                }
                processed = true;
                break;
        }

        return processed;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // loadingProcess and the flag are set before the request is sent, so they are in place
        // when the reply resets mRefreshing.
        this.loadingProcess();
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(26);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.IMHO_AUTHORS;
    }
}
