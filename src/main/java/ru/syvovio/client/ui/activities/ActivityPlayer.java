/*
 * A full-screen video player screen plays either a live HLS stream or an on-demand video through
 * the shared NtvMediaPlayer singleton, with an overlay control panel on top. onCreate checks the
 * parcelable VideoContainer extra, builds the panel, registers the activity as the player's state,
 * completion and error listener, and starts playback. A Ticker thread then calls run() on the UI
 * thread every 500 ms to refresh the seek bar and time labels. For live streams, handler callbacks
 * re-check permission every minute and at the stream's rts time, and close the screen when
 * broadcasting is disallowed. For on-demand video, playback events go to a statistics link, and
 * optional WebVTT subtitles are loaded in the background and matched to the position every 100 ms.
 */
package ru.syvovio.client.ui.activities;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.comscore.analytics.comScore;

import java.io.InputStream;
import java.net.URL;
import java.util.Collection;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.RequestHelper;
import ru.syvovio.client.common.network.value.NtLiveThread;
import ru.syvovio.client.common.statistics.Action;
import ru.syvovio.client.common.statistics.Category;
import ru.syvovio.client.common.statistics.Screen;
import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.model.FavoriteLocalFileHelper;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.subtitles.Caption;
import ru.syvovio.client.model.subtitles.FormatVTT;
import ru.syvovio.client.model.subtitles.TimedTextObject;
import ru.syvovio.client.ui.videoplayer.NtvMediaPlayer;
import ru.syvovio.client.ui.videoplayer.VideoContainer;
import ru.syvovio.client.ui.videoplayer.VolumeControl;
import ru.syvovio.client.ui.view.SeekBarCustom;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

/**
 * Acts as its own Runnable: Ticker hands this instance to runOnUiThread, so run() below is the
 * periodic UI refresh, not a thread body. The other interfaces make it the listener for player
 * state, completion, errors, loading, seek bars and volume changes.
 */
public class ActivityPlayer extends BaseActivity implements Constants, NtvMediaPlayer.OnStateChanged, View.OnClickListener,
        Runnable, SeekBarCustom.OnSeekBarChangeListener, VolumeControl.OnVolumeChangedListener,
        MediaPlayer.OnCompletionListener, NtvMediaPlayer.OnLoadListener, MediaPlayer.OnErrorListener {


    /**
     * Amount added to or subtracted from the current position by the forward and previous buttons
     * in onClick.
     */
    public static final int SEEK_INTERVAL_PERCENT = 10;


    /************************************************************************************/
    //players default panel items
    private RelativeLayout mRelativeInfo;
    /**
     * These panel views and mRelativeInfo are reassigned whenever initPanelViews inflates a new
     * panel, so they must be reached through the fields rather than kept in locals.
     */
    private ImageButton mButtonPlayPause;
    /**/
    private SeekBarCustom mSeekProgress;
    private SeekBarCustom mSeekVolume;
    /**/
    private TextView mtextTimeBefore;
    private TextView mtextTimeAfter;
    /***************************************************************************************/

    private TextView mTextSubtitles;


    private ProgressBar mProgress;
    private VideoContainer mVideo;
    /**
     * Starts true because the panel is visible when first inflated; showOrHidePanel flips it.
     */
    private boolean mInfoShowed = true;

    /**
     * Only one Ticker should run; onCreate stops any earlier one, and onDestroy stops and drops
     * it.
     */
    private Ticker mTicker;
    private ViewGroup mVideoContainer;
    private RelativeLayout mRelativeRoot;


    /**
     * Milliseconds the panel stays up after a manual show or after loading, before
     * mRunnableHidePanel hides it.
     */
    public static final int DELAY_HIDE_PANEL = 5 * 1000;
    /**
     * Created in onCreate and set to null in onDestroy; checkAllow's thread catches the
     * NullPointerException it gets when posting after that.
     */
    private Handler mHandler;
    private Animation mAnimationHide;
    private Animation mAnimationShow;

    /**
     * One Toast is reused, so a new message replaces the current text instead of queuing another
     * toast.
     */
    private Toast mToast;
    /**
     * Last rts value seen for the live stream; checkAllow compares fresh values against it to
     * detect a moved time.
     */
    private long mRts;


    /**
     * Passes auto = true, so it hides a visible panel but never shows a hidden one.
     */
    private Runnable mRunnableHidePanel = new Runnable() {
        @Override
        public void run() {
            showOrHidePanel(true);
        }
    };
    /**
     * Periodic check; each run of the non-atTime path reposts it 60 s later.
     */
    private Runnable mRunnableCheckLive = new Runnable() {
        @Override
        public void run() {
            checkAllow(false);
        }
    };
    /**
     * One-shot check fired at the uptime computed from mRts; it does not repost itself.
     */
    private Runnable mRunnableCheckLiveAtTime = new Runnable() {
        @Override
        public void run() {
            checkAllow(true);
        }
    };

    /**
     * Queries the stream on a new thread so the UI thread is not blocked; UI work goes back
     * through runOnUiThread. A null result skips both the disallowed branch and the rts update.
     */
    private void checkAllow(final boolean atTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    L.e("Check ALLOW " + (atTime ? " at time" : " at tick"));
                    NtLiveThread live = NtFacade.getLivestream();
                    if (live != null && !live.isAllowed()) {
                        L.e("Live is NOR ALLOWED! Finish playing!");

                        // Removing the pending checks and the auto-hide keeps them from running
                        // against a finishing activity.
                        mHandler.removeCallbacks(mRunnableCheckLive);
                        mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
                        mHandler.removeCallbacks(mRunnableHidePanel);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String s;
                                // The message time comes from the VideoContainer's original live
                                // object, not from the freshly fetched one.
                                if (mVideo.live.getGeoType() == NtLiveThread.Type.RU) {
                                    s = getString(R.string.broadcast_not_allowed_geo, TimeUtils.unixToHoursMinute(mVideo.live.getRts()));
                                } else {
                                    s = getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(mVideo.live.getRts()));
                                }
                                mToast.setText(s);
                                mToast.show();
                                finish();
                            }
                        });
                    }
                    // Only the periodic check reschedules; the at-time check ends here.
                    if (!atTime) {
                        // A changed rts moves the at-time check. Example: if mRts was 1000 ms
                        // ahead and the new rts is 60000 ms ahead, the old callback is removed and
                        // a new one is posted for the current uptime plus 60000.
                        if (live != null && mRts != live.getRts()) {
                            L.e("new rts!");
                            mRts = live.getRts();
                            mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
                            mHandler.postAtTime(mRunnableCheckLiveAtTime, calculateAtTime(mRts));
                        }
                        // Keeps the minute-check chain going while the stream stays allowed.
                        mHandler.postDelayed(mRunnableCheckLive, 1000 * 60);
                    }
                } catch (NullPointerException e) {
                    // Covers, among others, mHandler having been set to null by onDestroy while
                    // this thread was running.
                    L.e("error", e);
                }
            }
        }).start();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        // Any exception while reading the extra, such as missing extras, finishes the activity
        // before any view is set.
        try {
            mVideo = getIntent().getExtras().getParcelable("object");
            // The container must carry a live object when isLive is set and a video object
            // otherwise; either mismatch ends the screen.
            if (mVideo == null
                    || (mVideo.isLive && mVideo.live == null)
                    || (!mVideo.isLive && mVideo.video == null)) {
                L.e("null finish()");
                finish();
                return;
            }
            // A disallowed live stream is rejected before playback starts, with a message naming
            // the rts time.
            if (mVideo.isLive && !mVideo.live.isAllowed()) {
                L.e("not allowed, finish()!");
                String s;
                // The geo-specific message is used only for a non-building stream whose geo type
                // is RU; otherwise the general one is shown.
                if (!mVideo.live.isBuildingStream && mVideo.live.getGeoType() == NtLiveThread.Type.RU) {
                    s = getString(R.string.broadcast_not_allowed_geo, TimeUtils.unixToHoursMinute(mVideo.live.getRts()));
                } else {
                    s = getString(R.string.broadcast_not_allowed, TimeUtils.unixToHoursMinute(mVideo.live.getRts()));
                }
                mToast.setText(s);
                mToast.show();
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        App.getInst().getStatistics().sendScreen(Screen.ACTIVITY_PLAYER);

        setContentView(R.layout.activity_player);

        mHandler = new Handler();
        mTextSubtitles = (TextView) findViewById(R.id.text_subtitles);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSPARENT);

        mAnimationHide = AnimationUtils.loadAnimation(this, R.anim.pg_hide);
        mAnimationShow = AnimationUtils.loadAnimation(this, R.anim.pg_show);

        // Both animations share one listener, which tells them apart by identity to switch
        // visibility.
        mAnimationHide.setAnimationListener(mAnimationListener);
        mAnimationShow.setAnimationListener(mAnimationListener);

        mVideoContainer = (ViewGroup) findViewById(R.id.video_container);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mRelativeRoot = (RelativeLayout) findViewById(R.id.relative_root);
        // Must run after mRelativeRoot is found, since the panel is added to it.
        initPanelViews(getResources().getConfiguration().orientation);

        // Points the shared player at this activity's container for rendering.
        NtvMediaPlayer.getInstance().setSurfaceLayout(mVideoContainer, null);

        // Called once directly so the play/pause icon matches the player's current state before
        // change notifications begin.
        onStateChanged();
        NtvMediaPlayer.getInstance().setOnStateChanged(this);
        NtvMediaPlayer.getInstance().setOnCompletionListener(this);
        NtvMediaPlayer.getInstance().setOnErrorListener(this);

        // play() posts to mHandler, so it must come after the handler is created.
        play();

        VolumeControl.instance.setOnVolumeChangedListener(this);

        // mTicker is null on a fresh instance; the check only guards against a leftover ticker.
        if (mTicker != null) {
            mTicker.isWork = false;
        }
        mTicker = new Ticker();
        mTicker.start();

        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Toggles the panel when the bit with value 2 is clear in the new system UI flags.
                if ((visibility & 2) == 0) {
                    showOrHidePanel();
                }
            }
        });


    }

    /**
     * Starts playback from position 0 and records the start event for both kinds of content.
     */
    private void play() {
        if (mVideo.isLive) {
            L.e("isLive!");
            NtvMediaPlayer.getInstance().play(mVideo.live.getHls(), 0, this);
            App.getInst().getStatistics().sendEvent(Category.EVENT, Action.VIEW_VIDEO_START);
            // Building streams get no permission checks; other live streams schedule both the
            // minute check and the check at rts.
            if (!mVideo.live.isBuildingStream) {
                mRts = mVideo.live.getRts();
                mHandler.postDelayed(mRunnableCheckLive, 1000 * 60);
                mHandler.postAtTime(mRunnableCheckLiveAtTime, calculateAtTime(mRts));
            }
        } else {
            // A locally cached copy takes priority; only without one is a link chosen for the
            // device type.
            String video = FavoriteLocalFileHelper.instance.getFromCache(mVideo.video);
            if (video == null) {
                video = Utils.getVideoLinkFromNtObjectByDeviceType(mVideo.video, true);
            }
            App.getInst().getStatistics().sendEvent(Category.EVENT, Action.VIEW_VIDEO_START);
            NtvMediaPlayer.getInstance().play(video, 0, this);
            // Sends the start action s to the statistics link; onClick sends pause and
            // onCompletion sends end.
            new VideoStatisticsTask(mVideo.video.getStatLink(), VideoStatisticsTask.ACTION_START).execute();

            // Subtitles are fetched only when the setting is on and the video has a subtitle URL.
            if (Settings.getInst().getSubtitlesEnabled()
                    && mVideo.video.getSubtitles() != null) {
                L.e("subtitles enabled");
                mSubtitlesFetchTask = new SubtitleProcessingTask(mVideo.video.getSubtitles());
                mSubtitlesFetchTask.execute();
            }
            // Paired with comScore.onUxInactive in onDestroy.
            comScore.onUxActive();

        }
    }

    /**
     * Converts the wall-clock time ts into the uptime base that Handler.postAtTime expects, so ts
     * must use the same millisecond scale as System.currentTimeMillis. Example: a ts 30000 ms
     * after now gives uptimeMillis() + 30000, and a ts in the past gives uptimeMillis() + 1000, so
     * the check still runs one second later.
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
        // Pauses only while playing, so a player that is not playing is left as it is.
        if (NtvMediaPlayer.getInstance().isPlayBack()) {
            NtvMediaPlayer.getInstance().pause(true);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes only from state 6, the same state the play button resumes from; other states are
        // left untouched.
        if (NtvMediaPlayer.getInstance().getState() == 6) {
            NtvMediaPlayer.getInstance().resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing isWork ends the Ticker loop after its current sleep.
        if (mTicker != null) {
            mTicker.isWork = false;
            mTicker = null;
        }
        // mHandler is still null when onCreate finished early, hence the check.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableCheckLive);
            mHandler.removeCallbacks(mRunnableCheckLiveAtTime);
            mHandler = null;
        }

        // Stops the 100 ms subtitle loop and cancels a fetch that is still running.
        if (mSubtitlesDisplayHandler != null) {
            mSubtitlesDisplayHandler.removeCallbacks(mRunnableSubtitlesProcessesor);
            mSubtitlesDisplayHandler = null;
            if (mSubtitlesFetchTask != null)
                mSubtitlesFetchTask.cancel(true);
        }


        comScore.onUxInactive();
        super.onDestroy();
    }

    /**
     * Runs when the activity handles configuration changes itself; the panel is rebuilt instead of
     * the activity being recreated.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Checks the orientation of the screen
        L.e(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "land" : "port");
        initPanelViews(newConfig.orientation);
    }


    private void initPanelViews(int orientation) {

        // Detaches the current panel before inflating a new one, so only one panel is attached to
        // the root at a time.
        mRelativeRoot.removeView(mRelativeInfo);

        View view;

        view = getLayoutInflater().inflate(R.layout.view_player_panel_port, null);

        // Clearing the old seek bars' listeners stops the discarded panel from seeking or changing
        // volume.
        if (mSeekProgress != null) {
            mSeekProgress.setOnSeekBarChangeListener(null);
            mSeekProgress = null;
        }
        if (mSeekVolume != null) {
            mSeekVolume.setOnSeekBarChangeListener(null);
            mSeekVolume = null;
        }


        mButtonPlayPause = (ImageButton) view.findViewById(R.id.button_play_pause);

        mSeekProgress = (SeekBarCustom) view.findViewById(R.id.seek_progress);
        mSeekVolume = (SeekBarCustom) view.findViewById(R.id.seek_volume);

        mtextTimeBefore = (TextView) view.findViewById(R.id.text_time_before);
        mtextTimeAfter = (TextView) view.findViewById(R.id.text_time_after);

        mRelativeInfo = (RelativeLayout) view;

        mRelativeRoot.addView(mRelativeInfo);

        // The freshly inflated button shows its layout image; this switches it to pause while
        // playing.
        if (NtvMediaPlayer.getInstance().isPlayBack()) {
            mButtonPlayPause.setImageResource(R.drawable.vp_pause);
        }

        // The volume bar starts at the current volume percent.
        mSeekVolume.setProgress(VolumeControl.instance.getVolumePercent());

        mSeekProgress.setOnSeekBarChangeListener(this);
        mSeekVolume.setOnSeekBarChangeListener(this);

        if (mVideo.isLive) {
            setLiveMode();
        }
    }


    /**
     * Called on the UI thread by Ticker every 500 ms; updates the progress bar and the elapsed and
     * remaining time labels.
     */
    @Override
    public void run() {

        NtvMediaPlayer mediaPlayer = NtvMediaPlayer.getInstance();
        int duration = mediaPlayer.getRealDuration();
        // Position as a percent of duration. Example: 30000 ms of 120000 ms gives 25. A zero
        // duration makes the float division NaN or infinite; the cast turns these into 0 or
        // Integer.MAX_VALUE, which the clamps keep at 0 or 100.
        int progress = (int) ((float) mediaPlayer.getRealCurrentPosition() / (float) duration * 100);
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }

        mSeekProgress.setProgress(progress);
        tickStatistics(progress);

        int pos = mediaPlayer.getRealCurrentPosition();
        int dur = mediaPlayer.getRealDuration();

        // A negative remainder reaches secondToString and is shown as 00:00.
        mtextTimeBefore.setText(secondToString(pos / 1000));
        mtextTimeAfter.setText(secondToString((dur - pos) / 1000));
    }

    boolean sended25 = false;
    boolean sended50 = false;
    boolean sended75 = false;


    private void tickStatistics(int progress) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.button_share:
                Utils.share(this, mVideo.video);
                break;
            case R.id.button_prev:
                int pos = NtvMediaPlayer.getInstance().getCurrentPosition();
                NtvMediaPlayer.getInstance().seekTo(pos - SEEK_INTERVAL_PERCENT);
                break;
            case R.id.video_container:
                showOrHidePanel();
                break;
            case R.id.button_back:
                finish();
                break;
            case R.id.button_play_pause:
                // While playing, this pauses and reports pause p for on-demand video; otherwise it
                // resumes from state 6 or starts playback anew.
                if (NtvMediaPlayer.getInstance().isPlayBack()) {
                    NtvMediaPlayer.getInstance().pause(true);
                    if (!mVideo.isLive) {
                        new VideoStatisticsTask(mVideo.video.getStatLink(), VideoStatisticsTask.ACTION_PAUSE).execute();
                    }
                } else {
                    if (NtvMediaPlayer.getInstance().getState() == 6){
                        NtvMediaPlayer.getInstance().resume();
                    } else {
                        NtvMediaPlayer.getInstance().play();
                    }
                }
                break;
            case R.id.button_forvard:
                pos = NtvMediaPlayer.getInstance().getCurrentPosition();
                NtvMediaPlayer.getInstance().seekTo(pos + SEEK_INTERVAL_PERCENT);
                break;

        }
    }


    private void setLiveMode() {
    }

    private void showOrHidePanel() {
        showOrHidePanel(false);
    }

    /**
     * With auto false, this toggles the panel and manages the auto-hide timer; with auto true, it
     * can only hide. Hiding also requests full screen with the navigation bar hidden.
     */
    private void showOrHidePanel(boolean auto) {
        // Cancels any running animation so the new one starts from a settled view.
        mRelativeInfo.clearAnimation();
        if (mInfoShowed) {


            mRelativeInfo.startAnimation(mAnimationHide);

            // A failure while setting the system UI flags is logged, and the panel is still marked
            // hidden.
            try {
                getWindow()
                        .getDecorView()
                        .setSystemUiVisibility
                                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } catch (Exception e) {
                L.e(e);
            }


            mInfoShowed = false;
            // A manual hide cancels the pending auto-hide; an automatic hide is that callback
            // itself.
            if (!auto) {
                mHandler.removeCallbacks(mRunnableHidePanel);
            }
        } else {
            if (!auto) {
                mRelativeInfo.startAnimation(mAnimationShow);
                mInfoShowed = true;

                // Each manual show schedules a hide DELAY_HIDE_PANEL ms later.
                mHandler.postDelayed(mRunnableHidePanel, DELAY_HIDE_PANEL);
            }
        }

    }

    /**
     * The panel becomes visible when showing starts and gone only after hiding ends, so it stays
     * on screen during the hide animation.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (animation.equals(mAnimationShow)) {
                mRelativeInfo.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            //not used
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation.equals(mAnimationHide)) {
                mRelativeInfo.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Called from onCreate and by the player. State 5 sets the play icon directly; other states
     * pick the icon from isPlayBack on the UI thread.
     */
    @Override
    public void onStateChanged() {
        final int state = NtvMediaPlayer.getInstance().getState();
        L.e("state = " + state);
        if (state == 5){
            mButtonPlayPause.setImageResource(R.drawable.vp_play);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NtvMediaPlayer.getInstance().isPlayBack()) {
                        mButtonPlayPause.setImageResource(R.drawable.vp_pause);
                    } else {
                        mButtonPlayPause.setImageResource(R.drawable.vp_play);
                    }
                }
            });
        }

    }

    @Override
    public void preload() {
    }

    /**
     * Runs when loading finishes: hides the progress spinner and starts the first auto-hide
     * countdown.
     */
    @Override
    public void onLoad() {
        mProgress.setVisibility(View.GONE);
        mHandler.postDelayed(mRunnableHidePanel, DELAY_HIDE_PANEL);

    }


    /**
     * Volume follows the bar live while dragging; the progress bar acts only on release.
     */
    @Override
    public void onProgressChanged(SeekBarCustom seekBar, int progress) {
        if (seekBar.equals(mSeekVolume)) {
            VolumeControl.instance.setVolume(progress, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBarCustom seekBar) {
    }

    /**
     * Seeks once, when the user releases the progress bar, passing its 0 to 100 value.
     */
    @Override
    public void onStopTrackingTouch(SeekBarCustom seekBar) {
        if (seekBar.equals(mSeekProgress)) {
            NtvMediaPlayer.getInstance().seekTo(seekBar.getProgress());
        }
    }

    /**
     * Volume keys go to VolumeControl and are reported as handled, so the system does not act on
     * them too; other keys take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                VolumeControl.instance.volumeUp();
                handled = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                VolumeControl.instance.volumeDown();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Formats seconds as mm:ss, with one hour digit in front when it is non-zero; negative input
     * becomes 0. Example: 3725 gives d = 1, then 6 % 6 = 0, 62 % 10 = 2, 372 % 6 = 0 and 5, so
     * "1:02:05"; 65 gives "01:05".
     */
    public static String secondToString(int sec) {
        if (sec < 0) {
            sec = 0;
        }
        StringBuilder sb = new StringBuilder();
        int d = (sec / 3600) % 10;
        if (d > 0) {
            sb.append(d);
            sb.append(":");
        }
        sb.append((sec / 600) % 6);
        sb.append((sec / 60) % 10);
        sb.append(":");
        sb.append((sec / 10) % 6);
        sb.append(sec % 10);
        return sb.toString();
    }


    /**
     * Keeps the volume bar in step whenever VolumeControl reports a change.
     */
    @Override
    public void onVolumeChanged(final int volumePercent) {
        mSeekVolume.setProgress(volumePercent);
    }

    /**
     * Records the end event; on-demand video also sends e, the same value as ACTION_STOP, to its
     * statistics link.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        L.e("complete");
        App.getInst().getStatistics().sendEvent(Category.EVENT, Action.VIEW_VIDEO_END);
        if (!mVideo.isLive) {
            new VideoStatisticsTask(mVideo.video.getStatLink(), "e").execute();
        }
    }

    /**
     * Logs the what and extra codes, shows a generic error and closes the screen.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        App.getInst().getStatistics().sendCustomEvent(Category.EVENT, Action.ERROR_PLAYING_VIDEO.toString(), "code=" + what + " extra=" + extra + " info: ");
        Toast.makeText(this, R.string.error_message, Toast.LENGTH_LONG).show();
        finish();
        return false;
    }

    /**
     * Only on-demand playback reports a break when the user leaves with back.
     */
    @Override
    public void onBackPressed() {
        if (!mVideo.isLive){
            L.e("break video playing");
            App.getInst().getStatistics().sendEvent(Category.EVENT, Action.VIEW_VIDEO_BREAK);
        }
        super.onBackPressed();
    }

    /**
     * Hands the activity's run() to the UI thread twice a second until isWork is cleared.
     * Exceptions, including an interrupted sleep, are ignored and the loop continues.
     */
    class Ticker extends Thread {
        public boolean isWork = true;

        @Override
        public void run() {
            while (isWork) {
                try {
                    runOnUiThread(ActivityPlayer.this);
                    Thread.sleep(500);
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Sends a report and discards the response apart from logging it.
     */
    private class VideoStatisticsTask extends AsyncTask<Void, Void, Void> {
        public static final String ACTION_PAUSE = "p";
        public static final String ACTION_START = "s";
        public static final String ACTION_STOP = "e";

        public static final String QUALITY_LOW = "low";
        public static final String QUALITY_HIGH = "high";
        private String mLink;
        private String mAction;
        private String mQuality;

        public VideoStatisticsTask(String link, String action) {
            mLink = link;
            mAction = action;
            // Quality is high on tablets and low otherwise, fixed when the task is created.
            mQuality = (Utils.isTablet() ? QUALITY_HIGH : QUALITY_LOW);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The action is appended to mLink with no separator, so the link must end exactly
            // where the action value belongs.
            String url = mLink + mAction + "&quality=" + mQuality +
                    "&d=android" +
                    "&deviceId=" + Utils.getDeviceId();
            String resp = RequestHelper.requestToString(url);
            L.e("Video stat send " + url + " " + resp);
            return null;
        }
    }


    /** subtitles processing **/

    private Handler mSubtitlesDisplayHandler = new Handler();
    /**
     * Parsed captions; stays null when the download or parsing fails.
     */
    private TimedTextObject mTimedSubtitles;
    /**
     * Kept so that onDestroy can cancel a fetch still in progress.
     */
    private SubtitleProcessingTask mSubtitlesFetchTask;


    /**
     * Downloads and parses a WebVTT file off the UI thread, then starts the display loop if
     * parsing succeeded.
     */
    private class SubtitleProcessingTask extends AsyncTask<Void, Void, Void> {

        String mSubtitlesUrl;

        public SubtitleProcessingTask(String subtitlesUrl) {
            this.mSubtitlesUrl = subtitlesUrl;
        }

        @Override
        protected void onPreExecute() {
            // The loading text stays until the display loop first hides it or replaces it with a
            // caption.
            mTextSubtitles.setText(R.string.subtitles_loading);
            mTextSubtitles.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL(mSubtitlesUrl);
                InputStream is = url.openStream();
                FormatVTT formatVTT = new FormatVTT();
                mTimedSubtitles = formatVTT.parseFile("sub.vtt", is);
                L.e("loaded");
            } catch (Exception e) {
                L.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // On failure no loop starts, and the loading text remains.
            if (mTimedSubtitles != null) {
                mSubtitlesDisplayHandler.post(mRunnableSubtitlesProcessesor);
            }
        }
    }

    /**
     * Repeats every 100 ms until onDestroy removes it, but changes the text only during playback.
     * Captions are scanned in map order: the first one covering the position is shown and the scan
     * stops, and each one already ended hides the text. Example: with captions 0–2000 and
     * 3000–5000, at 2500 ms the text is hidden; at 4000 ms the first hides it and the second
     * shows.
     */
    private Runnable mRunnableSubtitlesProcessesor = new Runnable() {
        @Override
        public void run() {
            if (NtvMediaPlayer.getInstance().isPlayBack()) {
                int playerTimestamp = NtvMediaPlayer.getInstance().getRealCurrentPosition();
                Collection<Caption> captionsList = mTimedSubtitles.captions.values();
                for (Caption caption : captionsList) {
                    if (playerTimestamp >= caption.start.mseconds
                            && playerTimestamp <= caption.end.mseconds) {
                        onTimedText(caption);
                        break;
                    } else if (playerTimestamp > caption.end.mseconds) {
                        onTimedText(null);
                    }
                }
            }
            mSubtitlesDisplayHandler.postDelayed(this, 100);
        }
    };


    /**
     * Null hides the text with INVISIBLE, which keeps its layout space; otherwise the caption is
     * rendered as HTML.
     */
    public void onTimedText(Caption text) {
        if (text == null) {
            mTextSubtitles.setVisibility(View.INVISIBLE);
        } else {
            mTextSubtitles.setText(Html.fromHtml(text.content));
            mTextSubtitles.setVisibility(View.VISIBLE);
        }
    }

}
