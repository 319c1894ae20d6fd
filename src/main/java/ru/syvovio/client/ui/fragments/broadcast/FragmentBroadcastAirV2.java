/*
 * Shows one live broadcast, taken from the NtLive passed under the "data" argument, and decides
 * whether it can be played. onStart first fills the title, text, preview and go-to link from that
 * object. It then starts a background thread that fetches the broadcast's NtLiveThread, keeps it
 * in liveThread and posts updateBroadcastStatus to the UI thread, which sets the status line and
 * the play button. play() reuses the kept thread when that check has already finished, and
 * otherwise fetches it again.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import coil3.request.CachePolicy;

import kotlin.NotImplementedError;

import ru.syvovio.client.BuildConfig;
import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.common.App;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshScrollView;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.RequestHelper;
import ru.syvovio.client.model.network_old.value.nt.NtLive;
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.utils.JavaCoroutineCrutch;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class FragmentBroadcastAirV2 extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private PullToRefreshScrollView mPullToRefresh;
    private TextView mTextBroadcastTitle;
    private TextView mTextBroadcastText;
    private TextView mTextPlay;
    private AsyncImageView mImageBroadcast;
    private ProgressBar mProgress;
    /**
     * The arguments must carry an NtLive under "data", because onCreate reads it and its title at
     * once.
     */
    private NtLive live;
    /**
     * Written by the checkAllow thread and read on the UI thread; it stays null until a fetch
     * returns a thread, and both updateBroadcastStatus and play check for that.
     */
    private NtLiveThread liveThread;
    private TextView mTextStreamStatus;
    private TextView mTextGoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        live = (NtLive) getBundleArguments().getParcelable("data");
        L.e("live ", live.getTitle(), " ", live);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broadcast_air_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullToRefresh = (PullToRefreshScrollView) $(R.id.pull_to_refresh);
        mPullToRefresh.setOnRefreshListener(this);
        mTextBroadcastTitle = (TextView) $(R.id.text_title);
        mTextBroadcastText = (TextView) $(R.id.text_text);
        mTextPlay = (TextView) $(R.id.text_play);
        mImageBroadcast = (AsyncImageView) $(R.id.image_prewiew);
        mProgress = (ProgressBar) $(R.id.progress);
        mTextStreamStatus = (TextView) $(R.id.text_stream_status);
        mTextGoto = (TextView) $(R.id.text_goto);

        mTextPlay.setOnClickListener(v -> play());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Content is filled before the status check starts, so the status result can later hide
        // the play button that updateContent has just shown.
        updateContent();
        checkAllow();
    }

    private NtLiveThread getLivestream() {
        NtLiveThread thread;
        // An id of 0 selects the general air thread; any other id is looked up directly.
        if (live.getId() == 0) {
            thread = NtFacade.INSTANCE.getLiveThreadAir();
        } else {
            thread = NtFacade.INSTANCE.getLiveThread(live.getId());
        }
        return thread;
    }

    private void play() {
        // Without a network, the play attempt ends with a toast and the button stays as it is.
        if (!Utils.isNetworkAvailable()) {
            App.getInst().showToast(R.string.error_inet_connection);
            return;
        }

        // A progress indicator replaces the play button until the async result comes back, and
        // then the button is shown again.
        mProgress.setVisibility(View.VISIBLE);
        mTextPlay.setVisibility(View.GONE);

        JavaCoroutineCrutch.doAsync(
                this, () -> {
                    L.e("Live stat send " + live.getStatCallback() + " " + RequestHelper.requestToString(live.getStatCallback()));
                    // A thread already kept by checkAllow avoids a second fetch.
                    return liveThread != null ? liveThread : getLivestream();
                }, (res) -> {
                    mProgress.setVisibility(View.GONE);
                    mTextPlay.setVisibility(View.VISIBLE);

                    if (res != null && getFragmentHelper() != null) {
                        throw new NotImplementedError();
                    }
                }
        );
    }

    private void checkAllow() {
        // The fetch runs on a plain thread; a null result leaves liveThread unchanged and the
        // status line untouched.
        new Thread(() -> {
            final NtLiveThread thread = getLivestream();
            if (thread == null) {
                return;
            }
            liveThread = thread;
            // UI changes go back to the main thread through Utils.runOnUiThread.
            Utils.runOnUiThread(this::updateBroadcastStatus);
        }).start();
    }

    private void updateBroadcastStatus() {
        try {
            if (liveThread == null) {
                return;
            }

            String statusString;
            // Start and stop times of 0 or below count as unset; for example, a getStopped() of 0
            // never yields stopped, whatever the clock says.
            boolean stopped = System.currentTimeMillis() > live.getStopped() && live.getStopped() > 0;
            boolean notStarted = System.currentTimeMillis() < live.getStarted() && live.getStarted() > 0;
            boolean canWatch = true;

            // The TEST_BROADCAST_AIR build flag, checked first, and then the thread's isAllowed
            // both report the stream as on air. Only when neither holds is the reason picked from
            // the times, with not-started tested before stopped.
            if (BuildConfig.TEST_BROADCAST_AIR) {
                statusString = getString(R.string.broadcast_air);
            } else if (liveThread.isAllowed()) {
                statusString = getString(R.string.broadcast_air);
            } else {
                canWatch = false;
                if (notStarted) {
                    statusString = getString(R.string.broadcast_will_start_at, TimeUtils.unixToBroadcastAirWillStart(live.getStarted()));
                } else if (stopped) {
                    statusString = getString(R.string.broadcast_stopped_at, TimeUtils.unixToHoursMinute(live.getStopped()));
                } else {
                    statusString = getString(R.string.broadcast_stopped);
                }
            }
            mTextStreamStatus.setText(statusString);
            // The play button is hidden whenever the stream is not reported as on air.
            mTextPlay.setVisibility(canWatch ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    public void onShowedAsTab() {
        // Sends a screen-view analytics event named after the broadcast, including whether the
        // screen was opened from a push.
        if (live == null) return;
        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(
                new ScreenViewEvent(
                        live.getScreenName(),
                        null,
                        null,
                        getFromPush()
                )
        );
    }

    private void updateContent() {
        if (live == null) return;
        // The main broadcast's go-to label opens the BROADCAST_CONCRETE screen with its link. For
        // any other broadcast the same label becomes a share action with the title, link and
        // screen name.
        if (live.isMain()) {
            setTitle(R.string.title_on_air);
            mTextGoto.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("link", live.getLink());
                getFragmentHelper().openScreen(this, Screen.BROADCAST_CONCRETE, bundle);
            });
        } else {
            setTitle(live.getTitle());
            mTextGoto.setText(R.string.broadcast_air_share);
            mTextGoto.setOnClickListener(v -> Utils.share(getFragmentHelper().getActivity(), live.getTitle(), live.getLink(), live.getScreenName()));
        }
        // The preview is requested with Coil's CachePolicy.DISABLED.
        mImageBroadcast.setUrl(live.getImg(), CachePolicy.DISABLED);
        String subtitle = live.getTitle();
        mTextBroadcastTitle.setText(subtitle);
        mTextBroadcastText.setText(live.getTxt());
        // Returns the play area to its idle state each time onStart calls this method.
        mProgress.setVisibility(View.GONE);
        mTextPlay.setVisibility(View.VISIBLE);
        // The go-to label is shown only when the link is non-null and non-empty.
        mTextGoto.setVisibility(live.getLink() != null && !live.getLink().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.BROADCAST_AIR;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-to-refresh only shows the loading state and completes at once; it calls neither
        // updateContent nor checkAllow.
        loadingProcess();
        mPullToRefresh.onRefreshComplete();
    }
}
