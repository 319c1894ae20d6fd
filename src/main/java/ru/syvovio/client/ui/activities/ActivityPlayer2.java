/*
 * Full-screen player that plays either a live HLS stream or an on-demand video, chosen from the
 * VideoContainer passed in the launching intent. onCreate checks the container, picks a VR or
 * regular IPlayer, wires its listeners and calls play(). For live streams, play() schedules
 * permission re-checks on mHandler; for videos it may fetch VTT subtitles, which a 100 ms loop on
 * mSubtitlesDisplayHandler then shows. Alongside these, one thread posts a playback-percentage
 * tick to the UI thread every 500 ms and another calls tnsHeartbeat every 30 seconds. onDestroy
 * clears the threads' flags, removes the scheduled callbacks and cancels the subtitle fetch.
 */
package ru.syvovio.client.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.vr.sdk.widgets.video.VrVideoView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collection;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.FavoriteLocalFileHelper;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.RequestHelper;
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread;
import ru.syvovio.client.model.statistics.Action;
import ru.syvovio.client.model.statistics.Category;
import ru.syvovio.client.model.statistics.Screen;
import ru.syvovio.client.model.statistics.tns.TnsHelper;
import ru.syvovio.client.model.subtitles.Caption;
import ru.syvovio.client.model.subtitles.FormatVTT;
import ru.syvovio.client.model.subtitles.TimedTextObject;
import ru.syvovio.client.ui.base.player.IPlayer;
import ru.syvovio.client.ui.base.player.PlayerDefault;
import ru.syvovio.client.ui.base.player.PlayerVr;
import ru.syvovio.client.ui.videoplayer.VideoContainer;
import ru.syvovio.client.ui.view.CustomEventVideoView;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class ActivityPlayer2 extends BaseActivity implements Constants, View.OnClickListener, Runnable, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Intent extra key: start() stores the container under it and onCreate reads it back with
     * getParcelable.
     */
    private static final @NonNull String VIDEO_CONTAINER = "object";

    private IPlayer player;
    private ProgressBar mProgress;
    private VideoContainer mVideo;
    /**
     * Millisecond timestamp from the live stream's getRts. When a minute check sees a different
     * value, it moves the at-time check to the new one.
     */
    private long mRts;
    private Handler mHandler;
    private TextView mTextSubtitles;

    /**
     * Created when the field is initialized, so it exists before onCreate. Both the subtitle loop
     * and the fetch task post to it.
     */
    private Handler mSubtitlesDisplayHandler = new Handler();
    /**
     * Written by SubtitleProcessingTask on a background thread. The display loop reads it only
     * after onPostExecute has seen it non-null.
     */
    private TimedTextObject tto;
    private SubtitleProcessingTask subtitlesFetchTask;

    public static void start(@NonNull Activity activity, @NonNull VideoContainer videoContainer) {
        Intent intent = new Intent(activity, ActivityPlayer2.class);
        intent.putExtra(VIDEO_CONTAINER, videoContainer);
        activity.startActivity(intent);
    }

    /**
     * Fetches the livestream state on a new thread. If the stream is not allowed, it cancels both
     * pending checks, shows a toast with the time from the container's own live object and
     * finishes on the UI thread. atTime=false is the minute poll: it reschedules itself every 60 s
     * and moves the at-time check when rts changes. atTime=true is a one-shot check. A
     * NullPointerException, such as one from mHandler after onDestroy has set it to null, is only
     * logged, and no further check is scheduled.
     */
    private void checkAllow(final boolean atTime) {
        new Thread(() -> {
            try {
                L.e("Check ALLOW " + (atTime ? " at time" : " at tick"));
                NtLiveThread live = NtFacade.getLivestream();
                if (live != null && !live.isAllowed()) {
                    L.e("Live is NOR ALLOWED! Finish playing!");
                    mHandler.removeCallbacks(mRunnableCheckLive);
                    mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
                    runOnUiThread(() -> {
                        String str;
                        if (mVideo.live.getGeoType() == NtLiveThread.Type.RU) {
                            str = getString(R.string.broadcast_not_allowed_geo, TimeUtils.unixToHoursMinute(mVideo.live.getRts()));
                        } else {
                            str = getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(mVideo.live.getRts()));
                        }
                        App.getInst().showToast(str);
                        finish();
                    });
                }

                if (!atTime) {
                    // On a tick check where getLivestream returned null, the rts comparison is
                    // skipped and the minute re-poll is still scheduled.
                    if (live != null && mRts != live.getRts()) {
                        L.e("new rts!");
                        mRts = live.getRts();
                        mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
                        mHandler.postAtTime(mRunnableCheckLiveAtTime, calculateAtTime(mRts));
                    }
                    mHandler.postDelayed(mRunnableCheckLive, 1000 * 60);
                }
            } catch (NullPointerException ex) {
                L.e("error", ex);
            }
        }).start();
    }

    /**
     * Minute poll, first posted by play() 60 s after start.
     */
    private Runnable mRunnableCheckLive = () -> checkAllow(false);
    /**
     * One-shot check, posted for the moment calculateAtTime derives from mRts.
     */
    private Runnable mRunnableCheckLiveAtTime = () -> checkAllow(true);

    /**
     * Both threads are stopped by clearing their isWork flag, not by interrupting them.
     */
    private TnsTicker tnsTicker;
    private Ticker mTicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If getExtras() returns null, the NullPointerException lands in the catch below,
            // which simply finishes.
            mVideo = getIntent().getExtras().getParcelable(VIDEO_CONTAINER);
            // A live container needs its live object and an on-demand one needs its video object.
            // Any other shape closes the screen at once.
            if (mVideo == null || (mVideo.isLive && mVideo.live == null) || (!mVideo.isLive && mVideo.video == null)) {
                L.e("null finish()");
                finish();
                return;
            } else {
                // A live stream that is not allowed closes immediately. The geo-specific message
                // is used only for RU-type streams that are not building streams.
                if (mVideo.isLive && !mVideo.live.isAllowed()) {
                    L.e("not allowed, finish()!");
                    String fmsg;
                    if (!mVideo.live.isBuildingStream && mVideo.live.getGeoType() == NtLiveThread.Type.RU) {
                        fmsg = getString(R.string.broadcast_not_allowed_geo, TimeUtils.unixToHoursMinute(mVideo.live.getRts()));
                    } else {
                        fmsg = getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(mVideo.live.getRts()));
                    }
                    App.getInst().showToast(fmsg);

                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            finish();
            return;
        }

        App.getInst().getStatistics().sendScreen(Screen.ACTIVITY_PLAYER);

        setContentView(R.layout.activity_player2);


        mHandler = new Handler();
        mTextSubtitles = (TextView) findViewById(R.id.text_subtitles);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSPARENT);

        mProgress = (ProgressBar) findViewById(R.id.progress);

        // The layout holds both a VR view and a regular video view. Only the one chosen here gets
        // a player.
        if (mVideo.isVr) {
            player = new PlayerVr((VrVideoView) findViewById(R.id.vr_video_view));
        } else {
            player = new PlayerDefault((CustomEventVideoView) findViewById(R.id.video_view));
        }

        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        // Once prepared, onLoad starts playback and hides the progress bar.
        player.setOnPreparedListener(mp -> {
            L.e("onPrepared");
            onLoad();
        });

        // Each heartbeat runs 1 s after its event. Removing the pending one first means repeated
        // events of the same kind within a second produce a single heartbeat.
        player.setOnPlayListener(() -> {
            mHandler.removeCallbacks(mRunnableTnsHearbeatWhenPlay);
            mHandler.postDelayed(mRunnableTnsHearbeatWhenPlay, 1000);
        });

        player.setOnPauseListener(() -> {
            mHandler.removeCallbacks(mRunnableTnsHearbeatWhenPause);
            mHandler.postDelayed(mRunnableTnsHearbeatWhenPause, 1000);
        });

        player.setOnSeekListener(msec -> {
            mHandler.removeCallbacks(mRunnableTnsHearbeatWhenSeek);
            mHandler.postDelayed(mRunnableTnsHearbeatWhenSeek, 1000);
        });

        // Called only after all listeners are set, so the prepared callback reaches onLoad.
        play();

        if (tnsTicker != null) {
            tnsTicker.isWork = false;
        }

        if (mTicker != null) {
            mTicker.isWork = false;
        }

        // Both threads run until onDestroy, and TnsTicker also stops at completion.
        tnsTicker = new TnsTicker();
        mTicker = new Ticker();
        tnsTicker.start();
        mTicker.start();

        try {
            // Hides the navigation and status bars. A failure here is logged and does not stop
            // playback.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * The label is the video id, or null when the container has no video object, which is the
     * usual case for live streams.
     */
    private void sendEvent(Category category, Action action) {
        String label = null;

        if (mVideo != null && mVideo.video != null) {
            label = String.valueOf(mVideo.video.getId());
        }

        App.getInst().getStatistics().sendCustomEvent(category, action.toString(), label);
    }


    /**
     * A live VR stream uses one of two HLS URLs, chosen by isVrPlayFirstStream. Building streams
     * get no permission checks. An on-demand video prefers a locally cached file over the network
     * link from Utils.
     */
    private void play() {
        if (mVideo.isLive) {
            L.e("isLive!");
            NtLiveThread live = mVideo.live;

            if (live.isVr()) {
                player.setVideoPath(live.isVrPlayFirstStream() ? live.getVrHls1() : live.getVrHls2());
            } else {
                player.setVideoPath(live.getHls());
            }
            sendEvent(Category.EVENT, Action.VIEW_VIDEO_START);

            if (!live.isBuildingStream) {
                mRts = live.getRts();
                mHandler.postDelayed(mRunnableCheckLive, 1000 * 60);
                mHandler.postAtTime(mRunnableCheckLiveAtTime, calculateAtTime(mRts));
            }
        } else {
            String videoPath = FavoriteLocalFileHelper.instance.getFromCache(mVideo.video);
            if (videoPath == null) {
                videoPath = Utils.getVideoLinkFromNtObjectByDeviceType(mVideo.video, true);
            }

            sendEvent(Category.EVENT, Action.VIEW_VIDEO_START);

            L.e("play path ", videoPath);

            player.setVideoPath(videoPath);
            new VideoStatisticsTask(mVideo.video.getStatLink(), VideoStatisticsTask.ACTION_START).execute();

            // Subtitles are fetched only when the user setting is on and the video has a subtitle
            // URL.
            if(Settings.getInst().getSubtitlesEnabled() && mVideo.video.getSubtitles() != null) {
                L.e("subtitles enabled");
                subtitlesFetchTask = new SubtitleProcessingTask(mVideo.video.getSubtitles());
                subtitlesFetchTask.execute();
            }
        }
    }

    /**
     * Turns a wall-clock millisecond timestamp into the uptimeMillis base that Handler.postAtTime
     * expects. Example: rts 90 000 ms ahead gives uptime + 90 000. An rts at or before now gives
     * uptime + 1000, so a time that has already passed is checked one second later.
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

    @Override
    protected void onPause() {
        if (player.isPlaying()) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Unlocks orientation on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing isWork lets each loop end after its current sleep. TnsTicker may therefore
        // still call tnsHeartbeat once, up to 30 s after destruction.
        if (tnsTicker != null) {
            tnsTicker.isWork = false;
            tnsTicker = null;
        }
        if (mTicker != null) {
            mTicker.isWork = false;
            mTicker = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableCheckLive);
            mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
            mHandler = null;
        }

        if (mSubtitlesDisplayHandler != null) {
            // The subtitle loop is removed and the fetch cancelled only while the handler is still
            // set.
            mSubtitlesDisplayHandler.removeCallbacks(mRunnableSubtitlesProcessesor);
            mSubtitlesDisplayHandler = null;
            if(subtitlesFetchTask != null) {
                subtitlesFetchTask.cancel(true);
            }
        }
        super.onDestroy();
    }

    @Override
    public void run() {
        final int duration = player.getDuration();
        int per = (int) ((player.getCurrentPosition() / (float) duration) * 100);

        if (per < 0) per = 0;
        if (per > 100) per = 100;
        tickStatistics(per);
    }

    boolean sended25 = false;
    boolean sended50 = false;
    boolean sended75 = false;

    private void tickStatistics(int per) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;

            case R.id.button_share:
                Utils.share(this, mVideo.video);
                break;
        }
    }

    /**
     * Reached from the prepared listener. Playback starts only here, not in play().
     */
    public void onLoad() {
        TnsHelper.startVideo();
        player.play();
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        L.e("complete");
        sendEvent(Category.EVENT, Action.VIEW_VIDEO_END);

        if (tnsTicker != null) {
            tnsTicker.isWork = false;
        }
        if (!mVideo.isLive) {
            new VideoStatisticsTask(mVideo.video.getStatLink(), VideoStatisticsTask.ACTION_STOP).execute();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        App.getInst().getStatistics().sendCustomEvent(Category.EVENT, Action.ERROR_PLAYING_VIDEO.toString(), "code=" + what + " extra=" + extra + " info: ");

        Toast.makeText(ActivityPlayer2.this, R.string.error_message, Toast.LENGTH_LONG).show();
        finish();
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!mVideo.isLive) {
            L.e("break video playing");
            sendEvent(Category.EVENT, Action.VIEW_VIDEO_BREAK);
        }

        super.onBackPressed();
    }

    /**
     * Sends one view-statistics request and only logs the response.
     */
    private class VideoStatisticsTask extends AsyncTask<Void, Void, Void> {
        private String mLink;
        private String mAction;
        private String mQuality;

        public static final String ACTION_START = "s";
        public static final String ACTION_STOP = "e";
        public static final String ACTION_PAUSE = "p";

        public static final String QUALITY_HIGH = "high";
        public static final String QUALITY_LOW = "low";

        public VideoStatisticsTask(String link, String action) {
            mLink = link;
            mAction = action;
            mQuality = Utils.isTablet() ? QUALITY_HIGH : QUALITY_LOW;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The action letter is appended straight to the stat link with no separator, giving
            // for example link + "s&quality=low&d=android&deviceId=…".
            String url = mLink + mAction + "&quality=" + mQuality + "&d=android&deviceId=" + Utils.getDeviceId();
            String response = RequestHelper.requestToString(url);
            L.e("Video stat send " + url + " " + response);
            return null;
        }
    }

    /**
     * Called from TnsTicker's background thread and from the play, pause and seek runnables on the
     * UI thread. The tag comes from whichever object matches isLive.
     */
    private void tnsHeartbeat() {
        long currentTime;
        String tnsTag = null;

        if (!mVideo.isLive && mVideo.video != null) {
            tnsTag = mVideo.video.getTns();
        }

        if (mVideo.isLive && mVideo.live != null) {
            tnsTag = mVideo.live.getTns();
        }

        //если видео то игрок
        if (mVideo.isLive) {
            // Live streams report wall-clock seconds. Videos report the playback position in
            // seconds, for example 95 500 ms becomes 95.
            currentTime = System.currentTimeMillis() / 1000;
        } else {
            currentTime = player.getCurrentPosition() / 1000;
        }

        TnsHelper.videoHertbeat(tnsTag, mVideo.isLive, currentTime);
    }

    /**
     * Sleeps before each heartbeat, so the first one comes 30 s after start. An interrupted sleep
     * is logged and the heartbeat is sent at once.
     */
    class TnsTicker extends Thread {

        public boolean isWork = true;

        @Override
        public void run() {
            while (isWork) {
                try {
                    //интервал 30сек
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tnsHeartbeat();
            }
        }
    }

    private Runnable mRunnableTnsHearbeatWhenPlay = () -> {
        L.e("RESUME");
        tnsHeartbeat();
    };

    private Runnable mRunnableTnsHearbeatWhenPause = () -> {
        L.e("PAUSE");
        tnsHeartbeat();
    };

    private Runnable mRunnableTnsHearbeatWhenSeek = () -> {
        L.e("SEEK");
        tnsHeartbeat();
    };

    /**
     * Posts the activity's run() to the UI thread every 500 ms. Any exception in the loop is
     * swallowed and the loop continues.
     */
    class Ticker extends Thread {

        public boolean isWork = true;

        @Override
        public void run() {
            while (isWork) {
                try {
                    runOnUiThread(ActivityPlayer2.this);
                    Thread.sleep(500);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * While playing, scans captions in the map's iteration order and shows the first one whose
     * start–end range contains the position, for example 5000 ms inside a 4000–6000 caption. Each
     * caption that ended earlier and is met before a match hides the text. If no caption matches
     * and none has ended, as before the first caption, the current text, including the loading
     * message, stays on screen. The loop reposts itself every 100 ms, even while paused.
     */
    private Runnable mRunnableSubtitlesProcessesor = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying()) {
                int currentMillis = player.getCurrentPosition();
                Collection<Caption> subtitles = tto.captions.values();
                for (Caption captionObj : subtitles) {
                    if (currentMillis >= captionObj.start.mseconds && currentMillis <= captionObj.end.mseconds) {
                        ActivityPlayer2.this.onTimedText(captionObj);
                        break;
                    } else if (currentMillis > captionObj.end.mseconds) {
                        ActivityPlayer2.this.onTimedText(null);
                    }
                }
            }

            mSubtitlesDisplayHandler.postDelayed(this, 100);
        }
    };

    /**
     * null hides the text but keeps its layout space. Caption content is rendered as HTML.
     */
    public void onTimedText(Caption text) {
        if (text == null) {
            mTextSubtitles.setVisibility(View.INVISIBLE);
            return;
        }

        mTextSubtitles.setText(Html.fromHtml(text.content));
        mTextSubtitles.setVisibility(View.VISIBLE);
    }

    /**
     * onPreExecute shows a loading message on the UI thread, and doInBackground downloads and
     * parses the VTT file. On any failure tto stays null, the display loop never starts and the
     * loading message remains visible.
     */
    private class SubtitleProcessingTask extends AsyncTask<Void, Void, Void> {
        String subsUrl;

        public SubtitleProcessingTask(String subsUrl) {
            this.subsUrl = subsUrl;
        }

        @Override
        protected void onPreExecute() {
            mTextSubtitles.setText(R.string.subtitles_loading);
            mTextSubtitles.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(subsUrl);
                InputStream stream = url.openStream();

                FormatVTT formatVTT = new FormatVTT();
                tto = formatVTT.parseFile("sub.vtt", stream);
                L.e("loaded");
            } catch (Exception e) {
                L.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            // The display loop starts only after a successful parse.
            if(tto != null) {
                mSubtitlesDisplayHandler.post(mRunnableSubtitlesProcessesor);
            }
        }
    }
}
