/*
 * Shows the current live broadcast: a header with its image, title and play label sits above a
 * pull-to-refresh list of archive issues and an about item. onCreate subscribes to the Presenter
 * and sends model message 1021. handleMessage takes the NtBroadcast from message 1022, stores it
 * in mBroadcast and builds the list through initBroadcast; onCreateView also calls initBroadcast
 * when a broadcast is already loaded. While the fragment is resumed, a repeating check on a
 * background thread asks NtFacade.getLivestream() whether live streaming is allowed and shows the
 * ban text when it is not. The check then plans the next tick and a check at the returned rts time
 * on mHandler, and onPause cancels both.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAmazingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.value.NtArchive;
import ru.syvovio.client.model.value.NtBroadcast;
import ru.syvovio.client.model.value.NtLive;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.custom.AmazingListView;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemDivider;
import ru.syvovio.client.utils.AsyncMvpProtocol;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;

/**
 * LIVE
 * Функция: показ текущей трансляции
 */
public class FragmentTabletBroadcastLive extends BaseFragment implements AsyncMvpProtocol, Constants, Handler.Callback, View.OnClickListener, PullToRefreshBase.OnRefreshListener<AmazingListView> {

    private PullToRefreshAmazingListView mPullToRefresh;
    private ListItemAdapter mAdapter;

    private TextView mTextBroadcastTitle;
    private TextView mTextPlay;
    private AsyncImageView mImageBroadcast;
    private ProgressBar mProgress;

    private TextView mTextStreamStatus; // запрещение трансляции с указанием времени

    /**
     * Last broadcast taken from message 1022; it is null until the first answer and is set back to
     * null when an answer carries no data.
     */
    private NtBroadcast mBroadcast;

    /**
     * Set by onRefresh so that the next message 1022 ends the pull-to-refresh animation;
     * handleMessage clears it again.
     */
    private boolean mRefreshing = false;
    private Handler mHandler = new Handler();
    // Raised by onPause, so a check that started before it plans no further checks.
    private int mCheckRound = 0;

    /**
     * Tick check: checkAllow(false) checks the stream, then plans the next tick 20 seconds later
     * plus one check at the rts time.
     */
    private Runnable mRunnableCheckLive = new Runnable() {
        @Override
        public void run() {
            checkAllow(false);
        }
    };

    /**
     * Check at the rts time: checkAllow(true) only checks and plans nothing, so the chain of
     * checks is carried by the ticks alone.
     */
    private Runnable mRunnableCheckLiveAtTime = new Runnable() {
        @Override
        public void run() {
            checkAllow(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_base holds the pull-to-refresh list and the empty view that initEmptyView
        // prepares.
        View mainView = inflater.inflate(R.layout.fragment_base, null);
        setTitle(R.string.title_on_air);
        initEmptyView(mainView);

        mPullToRefresh = (PullToRefreshAmazingListView) mainView.findViewById(R.id.pull_to_refresh);
        mPullToRefresh.setEmptyView(mainView.findViewById(android.R.id.empty));
        mPullToRefresh.getRefreshableView().setDivider(null);
        mPullToRefresh.setOnRefreshListener(this);

        View v = inflater.inflate(R.layout.view_broadcast_live, null);

        mTextBroadcastTitle = (TextView)v.findViewById(R.id.text_title);
        mTextPlay = (TextView)v.findViewById(R.id.text_play);
        mImageBroadcast = (AsyncImageView)v.findViewById(R.id.image_prewiew);
        mProgress = (ProgressBar)v.findViewById(R.id.progress);
        mTextStreamStatus = (TextView)v.findViewById(R.id.text_stream_status);

        // The live header goes in as a non-selectable header view before the adapter is set,
        // because ListView on older Android versions refuses headers added after setAdapter.
        // mAdapter already exists here because onCreate runs before onCreateView.
        mPullToRefresh.getRefreshableView().addHeaderView(v, null, false);
        mPullToRefresh.setAdapter(mAdapter);
        // A view built again without onCreate shows the broadcast that was already loaded.
        if (mBroadcast != null) initBroadcast(mBroadcast.live);

        mImageBroadcast.setOnClickListener(this);

        return mainView;
    }

    @Override
    public void onResume() {
        // isReopened comes from BaseFragment; when it is set, the list scrolls back to the top
        // once and the flag is cleared.
        if (isReopened && mPullToRefresh != null && mPullToRefresh.getRefreshableView() != null){
            mPullToRefresh.getRefreshableView().setSelection(0);
            isReopened = false;
        }

        // Undoes the loading state that onClick sets when playback is requested, so coming back
        // shows the play label again; the first permission check then runs 500 ms later.
        mProgress.setVisibility(View.GONE);
        mTextPlay.setVisibility(View.VISIBLE);

        // запуск проверки разрешены ли онлайн-трансляции
        mHandler.postDelayed(mRunnableCheckLive, 500);

        super.onResume();
    }

    @Override
    public void onPause() {
        // остановка проверки онлайн-трансляций
        mCheckRound++;
        // Both pending checks are dropped here; a check already running on its own thread is held
        // back by mCheckRound instead.
        mHandler.removeCallbacks(mRunnableCheckLive);
        mHandler.removeCallbacks(mRunnableCheckLiveAtTime);

        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter outlives a rebuilt view and keeps its items, so it is created only once per
        // fragment instance.
        if (mAdapter == null){
            mAdapter = new ListItemAdapter(getFragmentHelper().getActivity());
        }

        // After subscribing, model message 1021 starts the load, and handleMessage takes its
        // result as message 1022.
        Presenter.getInst().subscribe(this);
        Presenter.getInst().sendModelMessage(1021);
    }

    @Override
    public void onDestroy() {
        // Ends the subscription taken in onCreate.
        Presenter.getInst().unsubscribe(this);
        super.onDestroy();
    }

    /**
     * Проверка разрешены ли онлайн-трансляции.
     * Если да - ничего не делаем, ждем следующей проверки.
     * Если нет - показываем сообщение о запрете с указанием времени.
     * @param atTime проверка была запущена по времени или из-за тика
     */
    private void checkAllow(final boolean atTime){
        // NtFacade.getLivestream() runs off the main thread, so it gets its own thread. The result
        // reaches the views and the handler only on the main thread.
        final int round = mCheckRound;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    L.e("Check ALLOW " + (atTime ? " at time" : " at tick"));
                    final NtLive live = NtFacade.getLivestream();

                    // A null result or an allowed stream leaves the status text as it is; only a
                    // ban rewrites it.
                    if (live != null && !live.allowed){
                        L.e("Live is NOR ALLOWED! Finish playing!");
                        getFragmentHelper().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been left since the request ended.
                                if (!isAdded()) return;
                                String s;
                                // An r equal to 2 selects the geo ban text and any other value
                                // selects the general one; both put the hours and minutes of rts
                                // into the string.
                                if (live.r == 2){
                                    s = getString(R.string.broadcast_not_allowed_geo, TimeUtils.unixToHoursMinute(live.rts));
                                }else{
                                    s = getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(live.rts));
                                }
                                mTextStreamStatus.setText(s);
                            }
                        });
                    }

                    if (!atTime){ // проверка по тику: планируем проверку на время rts и следующий тик
                        L.e("new rts!");
                        final long at = calculateAtTime(live.rts);
                        // Planning goes through mHandler.post, so the round check and the queue
                        // changes happen on the handler's thread, in step with onPause. Example: a
                        // check starts in round 3, onPause raises mCheckRound to 4, and this
                        // runnable sees 3 != 4 and posts nothing.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A check that started before onPause plans nothing; onResume
                                // starts the checks again.
                                if (round != mCheckRound) return;
                                // Removing first keeps at most one pending rts check, even when
                                // successive ticks return different rts values.
                                mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
                                mHandler.postAtTime(mRunnableCheckLiveAtTime, at);
                                // The next tick follows 20 seconds later, so ticks keep repeating
                                // until onPause raises the round.
                                mHandler.postDelayed(mRunnableCheckLive, 20*1000);
                            }
                        });
                    }

                }catch (NullPointerException e){
                    L.e("error", e);
                }
            }
        }).start();
    }

    /**
     * Получение времени для передачи в postAtTime (исходим из rts)
     * @param rts время следующей проверки
     */
    private long calculateAtTime(long rts){
        // rts is compared with System.currentTimeMillis(), so it is read as a wall-clock time in
        // milliseconds, and dt is the wait until that time.
        long dt = (rts - System.currentTimeMillis());

        // A past or current rts would give a target that is already due, so the wait is pushed to
        // one second instead.
        if (dt <= 0){
            L.e("dt < 0 " + dt);
            dt = 1000;
        }

        L.e("dt = " + dt);

        // postAtTime counts in SystemClock.uptimeMillis(), so the wall-clock wait is added to the
        // uptime base. Example: an rts 30000 ms ahead with uptime 500000 gives 530000, and an rts
        // 5000 ms in the past gives uptime plus 1000.
        return SystemClock.uptimeMillis() + dt;
    }

    /**
     * Fills the header from the program and passes the adapter a new list. The list holds one
     * divider, then each archive as a ListItemDividerIssue followed by its issues as ListItemVideo
     * rows separated by dividers, then an about item when about is set. Example: one archive with
     * three issues gives divider, archive, video, divider, video, divider, video. A null program
     * leaves both the header and the list untouched.
     */
    private void initBroadcast(NtProgram live){
        if (live != null) {
            List<ListItem> items = new ArrayList<ListItem>(1);

            try {
                String img;
                // The header image is the first video's image when videos is present; otherwise it
                // is the program's own image.
                if (live.videos == null){
                    img = live.img;
                } else {
                    img = live.videos[0].img;
                }
                // The title, image and play label change only when the image URL differs, so a
                // reload with the same image leaves the header as it is.
                if (mImageBroadcast.getUrl() == null || !mImageBroadcast.getUrl().equals(img)){
                    mImageBroadcast.setUrl(img);
                    mTextBroadcastTitle.setText(live.title);
                    mTextPlay.setVisibility(View.VISIBLE);

                    if (live.videos != null && live.videos[0] != null && live.videos[0].r != null){
                        if (live.videos[0].r.getResTextId() != -1){
                        }
                    }
                }

                // The divider is added inside the try, so an exception in the header part skips it
                // as well, while the archive list is still built.
                items.add(new ListItemDivider());
            }catch (Exception e){
                L.e("error", e);
            }

            if (live.archives != null){
                for (NtArchive archive : live.archives) {
                    items.add(new ListItemDividerIssue(getFragmentHelper(), this, archive));

                    for (int i = 0; i < archive.issues.length; i++) {
                        items.add(new ListItemVideo(getFragmentHelper(), this, archive.issues[i], true));

                        if (i < archive.issues.length - 1) {
                            items.add(new ListItemDivider());
                        }
                    }
                }
            }

            if (live.about != null) items.add(new ListItemAbout(live.about));

            mAdapter.setData(items);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for message 1022; every other code returns false.
        boolean result = false;

        switch (msg.what){
            case 1022:
                NtBroadcast data = (NtBroadcast) msg.obj;

                // обработка pull to refresh
                if (mRefreshing) {
                    // Ends the pull gesture only when onRefresh started it; a load started in
                    // onCreate does not touch the refresh view.
                    mRefreshing = false;
                    mPullToRefresh.onRefreshComplete();
                }

                mBroadcast = data;

                // A null payload counts as a failed load and shows the failure state from
                // BaseFragment, while the header keeps whatever it showed before.
                if (mBroadcast == null){
                    loadingFail();
                }else{
                    initBroadcast(mBroadcast.live);
                }

                result = true;
                break;
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_prewiew:
                // Playback needs both an active network and the video-loading setting. Either
                // failure is reported through view message 1035 with its own text, and nothing
                // starts.
                if (!Settings.getInst().isNetworkActive()){
                    Presenter.getInst().sendViewMessage(1035, getFragmentHelper().getActivity().getString(R.string.error_inet_connection));
                }else {
                    if (!Settings.getInst().getLoadVideo()) {
                        Presenter.getInst().sendViewMessage(1035, getFragmentHelper().getActivity().getString(R.string.video_of_3g_disabled));
                    } else {
                        // The progress spinner takes the place of the play label until onResume
                        // restores them.
                        mProgress.setVisibility(View.VISIBLE);
                        mTextPlay.setVisibility(View.GONE);

                        // Statistic user action 4 is sent before model message 1028.
                        StatisticHelper.instance.sendUserAction(4, null);
                        Presenter.getInst().sendModelMessage(1028);
                    }
                }
                break;

        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // loadingProcess comes from BaseFragment. The reload uses the same 1021 request as
        // onCreate, and mRefreshing makes handleMessage finish the pull gesture when 1022 arrives.
        loadingProcess();

        mRefreshing = true;
        Presenter.getInst().sendModelMessage(1021);
    }

    @Override
    public int getFragmentType() {
        return 2;
    }
}
