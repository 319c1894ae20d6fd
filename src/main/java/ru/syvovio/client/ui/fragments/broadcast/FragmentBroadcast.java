/*
 * Shows the live broadcast panel above a list of programs, serials or films, and keeps checking
 * whether the live stream may be played. Data comes through the Presenter: onCreate and
 * pull-to-refresh send message 1021, and handleMessage stores the NtBroadcast from message 1022
 * and redraws. The header radio buttons set type, which updateContent uses to pick the array fed
 * to the adapter, with a fade between lists. While the user is active, a repeating tick check on
 * mHandler asks NtFacade for the livestream state and plans a one-off check at its rts time;
 * onUserLeave cancels both.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAmazingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hippoapp.asyncmvp.core.Presenter;

import java.lang.ref.WeakReference;
import java.util.Set;

import ru.syvovio.client.R;
import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.value.NtBroadcast;
import ru.syvovio.client.model.value.NtLive;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.ui.adapters.AdapterBroadcast;
import ru.syvovio.client.ui.custom.AmazingListView;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.utils.AsyncMvpProtocol;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class FragmentBroadcast extends BaseFragment implements AsyncMvpProtocol, Constants, Handler.Callback, View.OnClickListener, AdapterBroadcast.OnItemGridSelected, PullToRefreshBase.OnRefreshListener<AmazingListView>, CompoundButton.OnCheckedChangeListener {

    /**
     * Last broadcast delivered through handleMessage; null until the first one arrives, and
     * updateContent shows the failure state while it is null.
     */
    private NtBroadcast mBroadcast;
    private AdapterBroadcast mAdapter;

    private RadioButton mRadioProgram;
    private RadioButton mRadioKino;
    private RadioButton mRadioSerials;

    private ProgressBar mProgress;
    private PullToRefreshAmazingListView mPullToRefresh;
    private TextView mTextPlay;
    private TextView mTextStreamStatus;

    private TextView mTextBroadcastTitle;
    private AsyncImageView mImageBroadcast;

    /**
     * Created with the fragment, so posted checks run on the thread that built it; the check
     * threads post here to schedule the next checks.
     */
    private Handler mHandler = new Handler();
    // Raised by onUserLeave, so a check that started before it plans no further checks.
    private int mCheckRound = 0;

    /**
     * Which list is shown: 1 programs, 2 serials, 4 films, matching the three radio buttons;
     * starts at 1, the programs button.
     */
    private int type = 1;

    /**
     * Set by onRefresh and cleared in handleMessage, so the pull-to-refresh spinner is closed only
     * when a refresh asked for the data.
     */
    private boolean mRefreshing = false;

    /**
     * Tick check: besides checking, it plans the next tick and an at-time check.
     */
    private Runnable mRunnableCheckLive = new Runnable() {
        @Override
        public void run() {
            checkAllow(false);
        }
    };
    /**
     * At-time check: runs once at the planned moment and plans nothing further.
     */
    private Runnable mRunnableCheckLiveAtTime = new Runnable() {
        @Override
        public void run() {
            checkAllow(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_base, null);
        setTitle(R.string.broadcast_header_title);

        initEmptyView(mainView);
        mPullToRefresh = (PullToRefreshAmazingListView) mainView.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(mainView.findViewById(android.R.id.empty));
        mPullToRefresh.getRefreshableView().setDivider(null);
        mPullToRefresh.setOnRefreshListener(this);
        // mAdapter must already exist here; onCreate creates it and runs before onCreateView.
        mAdapter.setOnSelectedGridListener(this);


        View v = inflater.inflate(R.layout.view_broadcast_header, null);

        mRadioKino = (RadioButton) v.findViewById(R.id.radio_kino);
        mRadioProgram = (RadioButton) v.findViewById(R.id.radio_peredacha);
        mRadioSerials = (RadioButton) v.findViewById(R.id.radio_serials);
        mTextBroadcastTitle = (TextView) v.findViewById(R.id.text_title);
        mTextPlay = (TextView) v.findViewById(R.id.text_play);
        mImageBroadcast = (AsyncImageView) v.findViewById(R.id.image_prewiew);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        mTextStreamStatus = (TextView) v.findViewById(R.id.text_stream_status);

        // The header is added as non-selectable before setAdapter, so it scrolls with the list.
        mPullToRefresh.getRefreshableView().addHeaderView(v, null, false);
        mPullToRefresh.setAdapter(mAdapter);

        mRadioKino.setOnCheckedChangeListener(this);
        mRadioProgram.setOnCheckedChangeListener(this);
        mRadioSerials.setOnCheckedChangeListener(this);

        // Checking the radio for the current type fires onCheckedChanged, which redraws the list;
        // before any data arrives that ends in loadingFail.
        switch (type) {
            case 1:
                mRadioProgram.setChecked(true);
                break;
            case 2:
                mRadioSerials.setChecked(true);
                break;
            case 4:
                mRadioKino.setChecked(true);
                break;
            default:
                break;
        }

        mImageBroadcast.setOnClickListener(this);

        return mainView;
    }

    @Override
    public void onResume() {
        // Scrolls back to the top when BaseFragment marks the screen as reopened, and clears the
        // mark so this happens once.
        if (isReopened && mPullToRefresh != null && mPullToRefresh.getRefreshableView() != null) {
            mPullToRefresh.getRefreshableView().setSelection(0);
            isReopened = false;
        }

        // Resets the play overlay in case a play request left the progress bar visible.
        mProgress.setVisibility(View.GONE);
        mTextPlay.setVisibility(View.VISIBLE);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mAdapter == null) {
            mAdapter = new AdapterBroadcast();
        }

        // Registers this fragment for presenter messages, then requests broadcast data with 1021;
        // onDestroy unsubscribes.
        Presenter.getInst().subscribe(this);
        Presenter.getInst().sendModelMessage(1021);
    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    @Override
    protected void onUserActive() {
        super.onUserActive();
        // Starts the tick checks half a second after the user becomes active.
        mHandler.postDelayed(mRunnableCheckLive, 500);
    }

    @Override
    protected void onUserLeave() {
        super.onUserLeave();
        mCheckRound++;
        // Drops pending checks of both kinds; a check already running on its own thread is kept
        // from rescheduling by the round counter instead.
        mHandler.removeCallbacks(mRunnableCheckLive);
        mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
    }

    /**
     * Runs one livestream check on a new thread. When the stream is not allowed, the status line
     * shows the rts time in one of two messages, the geo one when r is 2. A tick check (atTime
     * false) then plans, through mHandler, an at-time check at rts replacing any earlier one and
     * the next tick 20 seconds later; an at-time check only updates the status. A
     * NullPointerException during the check is logged and nothing is scheduled after it.
     */
    private void checkAllow(final boolean atTime) {
        // Snapshot of the round at start, compared on the handler thread before rescheduling.
        final int round = mCheckRound;
        new Thread(new Runnable() {
            public void run() {
                try {
                    L.e("Check ALLOW " + (atTime ? " at time" : " at tick"));
                    final NtLive live = NtFacade.getLivestream();
                    if ((live != null) && (!live.allowed)) {
                        L.e("Live is NOR ALLOWED! Finish playing!");
                        getFragmentHelper().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been left since the request ended.
                                if (!isAdded()) return;
                                String s;
                                if (live.r == 2) {
                                    s = getString(R.string.broadcast_not_allowed_geo, TimeUtils.unixToHoursMinute(live.rts));
                                } else {
                                    s = getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(live.rts));
                                }
                                mTextStreamStatus.setText(s);
                            }
                        });
                    }
                    if (!atTime) {
                        L.e("new rts!");
                        // Converts rts into an uptime-based moment, the base postAtTime expects.
                        final long at = calculateAtTime(live.rts);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A check that started before onUserLeave plans nothing;
                                // onUserActive starts the checks again.
                                if (round != mCheckRound) return;
                                // Removing first keeps at most one at-time check pending.
                                mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
                                mHandler.postAtTime(mRunnableCheckLiveAtTime, at);
                                mHandler.postDelayed(mRunnableCheckLive, 20 * 1000);
                            }
                        });
                    }
                } catch (NullPointerException e) {
                    L.e("error", e);
                }
            }
        }).start();
    }

    /**
     * Turns a wall-clock time in milliseconds into the SystemClock.uptimeMillis base by adding the
     * remaining delay to the current uptime. For example, a ts 5000 ms ahead of now gives uptime +
     * 5000; a ts at or before now gives uptime + 1000, so a past time still triggers a check one
     * second later.
     */
    private long calculateAtTime(long ts) {
        long dt = ts - System.currentTimeMillis();

        if (dt <= 0) {
            L.e("dt < 0 " + dt);
            dt = 1000;
        }
        L.e("dt = " + dt);
        return SystemClock.uptimeMillis() + dt;
    }

    /**
     * Redraws the live panel and the list for the current type; an empty array gives the adapter's
     * empty list, and a type other than 1, 2 or 4 leaves the list as it was.
     */
    private void updateContent() {
        if (mBroadcast == null) {
            loadingFail();
        } else {
            if (mBroadcast.live != null) {
                initBroadcast(mBroadcast.live);
            }

            L.e("update content type = " + type);

            switch (type) {
                case 1:
                    if (mBroadcast.programs.length == 0) {
                        mAdapter.setEmptyList();
                    } else {
                        mAdapter.putData(mBroadcast.programs);
                    }
                    break;
                case 2:
                    if (mBroadcast.serials.length == 0) {
                        mAdapter.setEmptyList();
                    } else {
                        mAdapter.putData(mBroadcast.serials);
                    }
                    break;
                case 4:
                    if (mBroadcast.films.length == 0) {
                        mAdapter.setEmptyList();
                    } else {
                        mAdapter.putData(mBroadcast.films);
                    }
                    break;
            }
        }
    }

    /**
     * Takes the preview image from the first video when videos is set, otherwise from the program
     * itself. Image and title are only reset when the image URL changes, so repeated data with the
     * same URL does not reload the picture. Any exception, such as from an empty videos array, is
     * logged.
     */
    private void initBroadcast(NtProgram live) {
        try {
            String img;

            if (live.videos == null) {
                img = live.img;
            } else {
                img = live.videos[0].img;
            }

            if (mImageBroadcast.getUrl() == null || !mImageBroadcast.getUrl().equals(img)) {
                mImageBroadcast.setUrl(img);
                mTextBroadcastTitle.setText(live.title);
                mTextPlay.setVisibility(View.VISIBLE);

                if (live.videos != null && live.videos[0] != null && live.videos[0].r != null) {
                    if (live.videos[0].r.getResTextId() != -1) {
                    }
                }
            }
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes other than 1022 return false, so this callback leaves them unhandled.
        boolean handled = true;

        switch (msg.what) {

            case 1022:
                NtBroadcast data = (NtBroadcast) msg.obj;
                if (mRefreshing) {
                    mRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }
                if (data == null) {
                    loadingFail();
                } else {
                    mBroadcast = data;
                    updateContent();
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_prewiew:
                // Playing needs an active network and the video-loading setting; otherwise a 1035
                // view message carries the matching error string instead.
                if (!Settings.getInst().isNetworkActive()) {
                    Presenter.getInst().sendViewMessage(1035, getFragmentHelper().getActivity().getString(R.string.error_inet_connection));
                } else if (!Settings.getInst().getLoadVideo()) {
                    Presenter.getInst().sendViewMessage(1035, getFragmentHelper().getActivity().getString(R.string.video_of_3g_disabled));
                } else {
                    // The progress bar replaces the play label while the stream is launched on the
                    // thread pool; onPostExecute swaps them back when playVideoLivestream returns.
                    mProgress.setVisibility(View.VISIBLE);
                    mTextPlay.setVisibility(View.GONE);
                    StatisticHelper.instance.sendUserAction(4, null);

                    /* just to close progressbar */
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            Utils.playVideoLivestream();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            mProgress.setVisibility(View.GONE);
                            mTextPlay.setVisibility(View.VISIBLE);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                }
                break;
        }
    }

    @Override
    public void onItemSelected(NtProgram v, int position) {
        // Passes the tapped position and the adapter's link list, then opens content of type 3
        // from this fragment.
        Bundle bundle = new Bundle(2);
        bundle.putInt("position", position);
        bundle.putStringArrayList("data", mAdapter.getLinks());
        getFragmentHelper().openContent(this, 3, bundle);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the button being unchecked also fires this callback,
        // with false, and is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_peredacha:
                    type = 1;
                    break;
                case R.id.radio_serials:
                    type = 2;
                    break;
                case R.id.radio_kino:
                    type = 4;
                    break;

                default:
                    break;
            }

            updateContentAnimated();
        }
    }

    /**
     * Fades visible rows out over 150 ms, swaps the content when the fade ends, then fades the new
     * rows in over 300 ms. The adapter holds rows as weak references, so rows already collected
     * are skipped.
     */
    private void updateContentAnimated() {
        final Animation animUnFade = new AlphaAnimation(0, 1);
        animUnFade.setDuration(300);

        Animation animFade = new AlphaAnimation(1, 0);
        animFade.setDuration(150);

        animFade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateContent();

                animateListViewItems(animUnFade);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The fade starts as soon as one live row exists; animateListViewItems applies it to every
        // live row.
        for (WeakReference<View> ref : mAdapter.getViews()) {
            if (ref.get() != null) {
                animateListViewItems(animFade);
                return;
            }
        }
        // No rows to fade, so the animation would never end; swap the content directly.
        updateContent();
    }

    private void animateListViewItems(Animation animation) {
        Set<WeakReference<View>> views = mAdapter.getViews();
        for (WeakReference<View> ref : views) {
            if (ref.get() != null) {
                ref.get().clearAnimation();
                ref.get().setAnimation(animation);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // Shows the loading state and sends the same 1021 request as onCreate; mRefreshing makes
        // handleMessage close the spinner.
        loadingProcess();
        mRefreshing = true;
        Presenter.getInst().sendModelMessage(1021);
    }

    @Override
    public int getFragmentType() {
        return 2;
    }

}
