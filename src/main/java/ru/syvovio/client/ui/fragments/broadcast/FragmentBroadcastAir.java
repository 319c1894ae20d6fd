/*
 * Shows the on-air screen: a header for the current live broadcast above a pull-to-refresh list of
 * promoted programs, both filled from the NtBroadcast passed in the arguments under "data".
 * Tapping the header image fetches the live stream in the background and hands it to the player.
 * Selecting a program opens another content screen with the adapter's links. While the fragment is
 * active, a 60-second check asks whether live playback is allowed, writes a notice into the header
 * when it is not, and schedules one extra check at the stream's rts time.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtBroadcast;
import ru.syvovio.client.common.network.value.NtLive;
import ru.syvovio.client.common.network.value.NtLiveThread;
import ru.syvovio.client.common.network.value.NtProgram;
import ru.syvovio.client.common.network.value.NtVideo;
import ru.syvovio.client.common.statistics.Action;
import ru.syvovio.client.common.statistics.Category;
import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.ui.adapters.AdapterBroadcast;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class FragmentBroadcastAir extends BaseFragment implements Constants, View.OnClickListener,
        AdapterBroadcast.OnItemGridSelected, PullToRefreshBase.OnRefreshListener<AmazingListView> {

    /**
     * Posts both the UI updates from the check thread and the scheduled checks, so they all run on
     * the thread that created the fragment.
     */
    private Handler mHandler = new Handler();
    // Raised by onDeactivate, so a check that started before it plans no further checks.
    private int mCheckRound = 0;

    /**
     * Periodic check: it reschedules itself and replans the timed check.
     */
    private Runnable mRunnableCheckLive = () -> checkAllow(false);

    /**
     * One-shot check at the stream's rts time; it does not reschedule anything.
     */
    private Runnable mRunnableCheckLiveAtTime = () -> checkAllow(true);

    private PullToRefreshAmazingListView mPullToRefresh;
    private AdapterBroadcast mAdapter;

    private TextView mTextBroadcastTitle, mTextPlay, mTextStreamStatus;
    private AsyncImageView mImageBroadcast;
    private ProgressBar mProgress;

    private NtBroadcast mBroadcast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_base, null);

        setTitle(R.string.title_on_air);
        mPullToRefresh = (PullToRefreshAmazingListView) mainView.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(mainView.findViewById(android.R.id.empty));
        mPullToRefresh.getRefreshableView().setDivider(null);
        mPullToRefresh.setOnRefreshListener(this);
        // mAdapter already exists here because onCreate runs before onCreateView and creates it.
        mAdapter.setOnSelectedGridListener(this);

        View v = inflater.inflate(R.layout.view_broadcast_header, null);
        mTextBroadcastTitle = (TextView) v.findViewById(R.id.text_title);
        mTextPlay = (TextView) v.findViewById(R.id.text_play);
        mImageBroadcast = (AsyncImageView) v.findViewById(R.id.image_prewiew);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        mTextStreamStatus = (TextView) v.findViewById(R.id.text_stream_status);

        // Passing false makes the header row not selectable, so only the image's own click
        // listener reacts to taps.
        mPullToRefresh.getRefreshableView().addHeaderView(v, null, false);
        mPullToRefresh.setAdapter(mAdapter);

        mImageBroadcast.setOnClickListener(this);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments there is nothing to show, so the screen goes straight to the
        // failed-loading state.
        if (mBroadcast == null) {
            loadingFail();
        } else {
            updateContent();
        }

    }

    @Override
    public void onResume() {
        // Clears a spinner left from a play tap, for example after returning from the player.
        mProgress.setVisibility(View.GONE);
        mTextPlay.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps an adapter that already exists instead of replacing it when onCreate runs again.
        if (mAdapter == null) {
            mAdapter = new AdapterBroadcast(getActivity());
        }

        mBroadcast = getBundleArguments().getParcelable("data");
    }


    @Override
    public void onActivate() {
        super.onActivate();

        // The first check comes 60 seconds after activation, not at once.
        mHandler.postDelayed(mRunnableCheckLive, 60000);
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();

        // Both checks are removed on deactivation, and a check thread that is already running
        // queues no new ones.
        mCheckRound++;
        mHandler.removeCallbacks(mRunnableCheckLive);
        mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
    }

    /**
     * Runs the network check off the UI thread; the status text is then set on the UI thread.
     * With atTime false this is the periodic check, which also reschedules itself every 60
     * seconds.
     */
    private void checkAllow(boolean atTime) {
        final int round = mCheckRound;
        new Thread(() -> {
            NtLiveThread live = NtFacade.getLivestream();
            if (live != null && !live.isAllowed()) {
                L.e("Live is NOR ALLOWED! Finish playing!");

                mHandler.post(() -> {
                    // The screen may have been left while the request was running.
                    if (!isAdded()) return;
                    String s;
                    if (live.getGeoType() == NtLiveThread.Type.RU) {
                        s = getString(R.string.broadcast_not_allowed_geo, TimeUtils.unixToHoursMinute(live.getRts()));
                    } else {
                        s = getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(live.getRts()));
                    }

                    mTextStreamStatus.setText(s.toUpperCase());
                });
            }

            if (!atTime) {
                L.e("new rts!");

                mHandler.post(() -> {
                    // A check that started before onDeactivate plans nothing; onActivate starts
                    // the checks again.
                    if (round != mCheckRound) return;
                    // Drops any pending timed check first, so at most one waits at a time.
                    mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
                    if (live != null)
                        mHandler.postAtTime(mRunnableCheckLiveAtTime, calculateAtTime(live.getRts()));

                    mHandler.postDelayed(mRunnableCheckLive, 60000);
                });
            }

        }).start();
    }

    /**
     * Turns a wall-clock time in milliseconds into the uptime base that postAtTime expects. For
     * example, ts 5000 ms after now with uptime 100000 gives 105000.
     */
    private long calculateAtTime(long ts) {
        long dt = ts - System.currentTimeMillis();

        // A time already passed is pushed 1000 ms ahead instead, so the check still runs soon
        // rather than at once.
        if (dt <= 0) {
            L.e("dt < 0 " + dt);
            dt = 1000;
        }
        L.e("dt = " + dt);

        return SystemClock.uptimeMillis() + dt;
    }

    @Override
    public int getFragmentType() {
        return 4;
    }

    private void updateContent() {
        // The header is filled only when there is a live entry, and the program list is handled
        // either way.
        if (mBroadcast.getLive() != null) {
            initBroadcast(mBroadcast.getLive());
        }

        // A missing promoted block and an empty program list both give the adapter's empty state.
        if (mBroadcast.getPromoted() != null && !mBroadcast.getPromoted().getPrograms().isEmpty()) {
            mAdapter.putData(mBroadcast.getPromoted().getPrograms());
        } else {
            mAdapter.setEmptyList();
        }
    }

    private void initBroadcast(NtLive live) {
        try {
            String img;
            // The first video's picture is preferred, and the live entry's own image is used only
            // when there are no videos.
            if (live.getVideos().isEmpty())
                img = live.getImg();
            else
                img = ((NtVideo) live.getVideos().get(0)).getImg();

            // Title, play label and rating mark are refreshed only when the image URL changes, so
            // another call with the same picture leaves the header as it is.
            if (mImageBroadcast.getUrl() == null || !mImageBroadcast.getUrl().equals(img)) {
                mImageBroadcast.setUrl(img);

                mTextBroadcastTitle.setText(live.getTitle());
                mTextPlay.setVisibility(View.VISIBLE);

                if (!live.getVideos().isEmpty() && live.getVideos().get(0) != null && ((NtVideo) live.getVideos().get(0)).getR() != null)
                    Utils.processCenz(mTextBroadcastTitle, ((NtVideo) live.getVideos().get(0)).getR());
            }
        } catch (Exception e) {
            // Any failure while reading the live data is only logged, so the header keeps whatever
            // it showed before.
            L.e("error", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_prewiew:
                // Without a network nothing is requested and the spinner is not shown.
                if (!Utils.isNetworkAvailable()) {
                    App.getInst().showToast(R.string.error_inet_connection);
                    return;
                }

                mProgress.setVisibility(View.VISIBLE);
                mTextPlay.setVisibility(View.GONE);

                App.getInst().getStatistics().sendEvent(Category.USER_ACTIONS, Action.VIEW_LIVESTREAM);

                // The thread pool executor lets this request run alongside other AsyncTasks
                // instead of waiting in the default serial queue.
                new AsyncTask<Void, Void, NtLiveThread>() {
                    @Override
                    protected NtLiveThread doInBackground(Void... params) {
                        return NtFacade.getLivestream();
                    }

                    @Override
                    protected void onPostExecute(NtLiveThread ntLive) {
                        // The play label comes back before playback whatever the request returned,
                        // including null.
                        mProgress.setVisibility(View.GONE);
                        mTextPlay.setVisibility(View.VISIBLE);

                        Utils.playVideo(getActivity(), ntLive);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                break;
        }
    }

    @Override
    public void onItemSelected(NtProgram v, int position) {
        Bundle b = new Bundle();
        b.putInt("position", position);
        // The selected position is passed together with the adapter's whole list of links.
        b.putStringArrayList("data", mAdapter.getLinks());
        getFragmentHelper().openContent(this, 3, b);
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        loadingProcess();

        // The refresh indicator is always hidden one second later, whether or not loading has
        // finished.
        mHandler.postDelayed(mPullToRefresh::onRefreshComplete, 1000);
    }
}
