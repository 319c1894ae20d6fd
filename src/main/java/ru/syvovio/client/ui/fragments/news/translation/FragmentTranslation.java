/*
 * Shows a live text translation as a pull-to-refresh list and keeps it updated by polling. A
 * single runnable sends model message 16 with the link to the Presenter. The loaded translation
 * comes back as message 17 in handleMessage. That method turns each post into a row, then posts
 * the runnable again 10 seconds later while the fragment is resumed and the translation reports
 * itself active. onCreate starts the first request, onResume and pull-to-refresh restart it, and
 * onDestroy cancels the pending poll and unsubscribes.
 */
package ru.syvovio.client.ui.fragments.news.translation;

import android.os.Bundle;
import android.os.Handler;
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
import ru.syvovio.client.model.network_old.value.nt.NtTextTranslation;
import ru.syvovio.client.model.network_old.value.nt.NtTextTranslationItem;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.L;

public class FragmentTranslation extends BaseFragment implements PullToRefreshBase.OnRefreshListener<AmazingListView> {

    /**
     * 10 * 1000 = 10000 milliseconds, that is, 10 seconds between polls.
     */
    public static final long DELAY_TR_UPDATE = 10 * 1000;

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;
    private String mLink;
    /**
     * Keeps onCreate from posting the first request twice; set once a request is posted and
     * cleared in onDestroy and at the start of onRefresh.
     */
    private boolean mIsTrFirstLoaded = false;
    private Handler mHandler;
    private NtTextTranslation mTr;
    /**
     * Set by a pull-to-refresh so the next loaded message ends the refresh indicator exactly once.
     */
    private boolean mIsRefresh;
    /**
     * One shared runnable, so removeCallbacks can cancel whichever poll is pending before a new
     * one is posted.
     */
    private final TrUpdater mTrUpdater = new TrUpdater();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_translation);

        mPullToRefresh = (PullToRefreshAmazingListView) $(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView($(android.R.id.empty));
        mPullToRefresh.getRefreshableView().setDivider(null);
        mPullToRefresh.setOnRefreshListener(this);
        // The adapter is created in onCreate, which runs before onViewCreated, so it is already
        // non-null here.
        mPullToRefresh.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLink = getStringFromArgument("link");

        // Subscription must come before the first request is posted, so message 17 can reach
        // handleMessage.
        Presenter.getInst().subscribe(this);
        mHandler = new Handler();

        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(getFragmentHelper().getActivity());
        }

        if (mLink != null && !mIsTrFirstLoaded) {
            mTrUpdater.setLink(mLink);
            // The first request is posted with no delay; only later polls wait DELAY_TR_UPDATE.
            mHandler.post(mTrUpdater);
            mIsTrFirstLoaded = true;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.TEXT_TRANSLATION;
    }

    @Override
    public void onDestroy() {
        // Cancels the pending poll so no request is sent for a destroyed fragment.
        mHandler.removeCallbacks(mTrUpdater);
        mHandler = null;

        Presenter.getInst().unsubscribe(this);

        mIsTrFirstLoaded = false;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Restarts the 10-second countdown on resume only if the last result was active; removing
        // first keeps a single poll queued.
        if (mTr != null && mTr.isActive()) {
            mHandler.removeCallbacks(mTrUpdater);
            mHandler.postDelayed(mTrUpdater, DELAY_TR_UPDATE);
        }

        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message msg) {
        // Returns true only for message 17; any other message is reported as not handled.
        boolean result = false;

        switch (msg.what) {
            // translation data loaded
            case 17:
                // Ends the refresh indicator whatever the payload holds, even null or no posts.
                if (mIsRefresh){
                    mIsRefresh = false;
                    mPullToRefresh.onRefreshComplete();
                }

                mTr = (NtTextTranslation) msg.obj;
                // A null translation or one with no posts leaves the adapter's current rows on
                // screen.
                if (mTr != null && !mTr.getPosts().isEmpty()) {
                    List<ListItem> items = new ArrayList<>();
                    for (NtTextTranslationItem item : mTr.getPosts()) {
                        // Each post becomes its own row, and every row carries the translation's
                        // type, which decides its time format.
                        items.add(new ListItemTr(getFragmentHelper(), this, item, mTr.getType()));
                    }

                    if (items.isEmpty()) {
                        loadingFail();
                    }
                    mAdapter.setData(items);
                }

                try {
                    // Chains the next poll: a result handled at time t sends the next request at t
                    // + 10 s, but only while resumed and the translation is active, so an inactive
                    // translation stops polling.
                    if (isResumed() && mTr != null && mTr.isActive()) {
                        mHandler.removeCallbacks(mTrUpdater);
                        mHandler.postDelayed(mTrUpdater, DELAY_TR_UPDATE);
                    }
                } catch (Exception exception) {
                    L.e("error", exception);
                }

                result = true;
                break;
        }

        return result;
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // Cancels any queued poll so the refresh does not send a second request alongside it.
        mHandler.removeCallbacks(mTrUpdater);

        mIsTrFirstLoaded = false;
        if (mLink != null) {
            mTrUpdater.setLink(mLink);
            // The refresh request goes out at once; its reply arrives as message 17, which also
            // resumes the polling chain.
            mHandler.post(mTrUpdater);

            mIsTrFirstLoaded = true;
            mIsRefresh = true;
        }
    }

    /**
     * Static, so the runnable holds no reference to the fragment; it only forwards the stored
     * link.
     */
    private static class TrUpdater implements Runnable {
        private String link;

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public void run() {
            // Does nothing while no link has been set.
            if (link != null) {
                // request translation data for the link
                Presenter.getInst().sendModelMessage(16, link);
            }
        }
    }
}
