/*
 * Wraps one VideoViewI player in a state machine that follows the Android MediaPlayer lifecycle,
 * for a screen that supplies a surface layout and a loader view. play(url, ...) starts a
 * background thread that builds a fresh VideoView on the UI thread, puts it in the layout and then
 * sets its path. The instance registers itself as the view's listener; onPrepared seeks to the
 * requested offset, starts playback, fits the view to the video's aspect ratio and, if still
 * preparing, moves to STATE_STARTED. Pause, resume, seek and position queries are gated on mState.
 * setSurfaceLayout must run before play, since view creation returns early without a layout.
 */
package ru.syvovio.client.ui.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ru.syvovio.client.R;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class NtvMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {

    public static final int COUNT_BAD_BUFFERING = 3;
    /**
     * Created lazily in getInstance; the static synchronized method keeps two threads from each
     * making one.
     */
    private static NtvMediaPlayer instance = null;

    public static synchronized NtvMediaPlayer getInstance() {
        if (null == instance) {
            instance = new NtvMediaPlayer();
        }
        return instance;
    }

    /**
     * Pixel size of the last prepared video, written in onPrepared (0 when the callback gets no
     * MediaPlayer) and read back by its layout step; being static, it is shared across the
     * process.
     */
    public static int videoWidth = 0;
    public static int videoHeight = 0;

    public interface OnLoadListener {
        void preload();

        void onLoad();
    }

    public interface OnSeekListener {
        void onSeek(long currentMillisecond, long millisecond);
    }

    /**
     * Current player view; replaced on every createNewMediaPlayer call, so references taken
     * earlier can point at an old player.
     */
    private VideoViewI mMediaPlayer;
    private ViewGroup mSurfaceLayout = null;
    private View mProgressBar = null;
    /**
     * Held while the prepared step fires the load callback, resizes the view and starts playback.
     */
    private final Object syncObject = new Object();
    /**
     * One-shot load listener from play(url, ...), cleared after its first onLoad, whether that
     * comes from onPrepared or onError.
     */
    private OnLoadListener mOnLoad = null;

    private OnStateChanged mOnStateChanged = null;
    private OnResumeListener mOnResumeListener = null;
    private OnPauseListener mOnPauseListener = null;
    private OnSeekListener mOnSeek = null;

    private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
    private MediaPlayer.OnErrorListener mOnErrorListener = null;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListenerTwo = null;
    private MediaPlayer.OnInfoListener mOnInfoListener = null;

    private Toast mErrorAlert;
    /**
     * Start offset in milliseconds passed to play(url, ...); onPrepared seeks there, and the
     * position getters fall back to it while the player reports nothing.
     */
    private int mSeekToAfterPrepereMillis = 0;

    /**
     * Last three playback positions in milliseconds, newest first, shifted on each
     * processProgressBar call.
     */
    private int mProgress1 = 0, mProgress2 = 0, mProgress3 = 0;

    int mBadBuffering = 0;

    /**
     * Values for mState; the public operations check them to decide whether a call reaches the
     * player at all.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPEARING = 2;
    public static final int STATE_PREPEARED = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_STOPED = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_PLAYBACK_COMPLETED = 7;
    public static final int STATE_END = 8;
    public static final int STATE_ERROR = 9;

    private int mState = STATE_IDLE;

    /**
     * Position in milliseconds that resume() seeks back to; set by pause, by both seek methods and
     * at the start of playback.
     */
    private int mTimePaused = 0;

    public MediaPlayer getMediaPleer() {
        return mMediaPlayer.getMediaPlayer();
    }

    public void setOnPauseListener(OnPauseListener o) {
        mOnPauseListener = o;
    }

    public void setOnResumeListener(OnResumeListener o) {
        mOnResumeListener = o;
    }

    public void setOnSeekListener(OnSeekListener o) {
        mOnSeek = o;
    }

    /**
     * Builds the first player with no URL; with no surface layout set yet, the creation step
     * returns without making a view.
     */
    private NtvMediaPlayer() {
        createNewMediaPlayer(null);
    }

    /**
     * Removes every view from the layout and hides the loader; exceptions are only logged, so
     * callers carry on.
     */
    private void clearSurfaces() {
        if (null != mSurfaceLayout) {
            try {
                mSurfaceLayout.removeAllViews();
                hideProgressLoader();
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    public void setOnStateChanged(OnStateChanged l) {
        mOnStateChanged = l;
    }

    /**
     * Every state change except playback completion goes through here, so the OnStateChanged
     * listener hears each one; initialize sends two in a row.
     */
    private void setState(int state) {
        mState = state;
        if (null != mOnStateChanged) {
            mOnStateChanged.onStateChanged();
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnBufferingUpdateListenerTwo(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListenerTwo = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /**
     * Zeroes the three samples, so the next processProgressBar calls start comparing from 0.
     */
    public void resetProgressBar() {
        mProgress1 = 0;
        mProgress2 = 0;
        mProgress3 = 0;
    }

    public long getSeekToMillisAftrPlay() {
        return mSeekToAfterPrepereMillis;
    }

    private void initSlowInternet() {
    }

    /**
     * Each call ages the samples and, in a playing-like state, records the current position. The
     * loader should show when any two of the three samples match while started or preparing:
     * samples 5000, 5000, 4800 during playback mean the position stalled and the loader shows,
     * while 5200, 5000, 4800 hide it. Visibility is only changed when it differs from the wanted
     * one.
     */
    public void processProgressBar() {
        if (mMediaPlayer != null) {
            mProgress3 = mProgress2;
            mProgress2 = mProgress1;
            if (mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED || mState == STATE_STARTED
                    || mState == STATE_STOPED) {
                mProgress1 = mMediaPlayer.getCurrentPosition();
            }
        }
        // show the loader while the position has not moved over the last checks
        boolean needShow = (((mProgress1 == mProgress2 || mProgress2 == mProgress3 || mProgress3 == mProgress1) && (isPlayBack() || (mState == STATE_PREPEARING))));
        boolean progressIsShow = progressLoaderIsShow();
        if (needShow != progressIsShow) {
            if (needShow) {
                showProgressLoader();
            } else {
                hideProgressLoader();
            }
        }
    }

    /**
     * Keeps the load listener and start offset, then creates the player on another thread;
     * playback begins later in onPrepared.
     */
    public void play(String url, int timeToSeek, OnLoadListener l) {
        L.e("url = " + url);
        initSlowInternet();
        mOnLoad = l;
        mSeekToAfterPrepereMillis = timeToSeek;
        initialize(url);
    }

    /**
     * Starts from prepared, paused or completed states and resets the resume point to the start
     * offset; pause later overwrites it with the real position.
     */
    public void play() {
        if (mState == STATE_PREPEARED || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED) {
            mTimePaused = mSeekToAfterPrepereMillis;
            mMediaPlayer.start();
            setState(STATE_STARTED);
        }
    }

    /**
     * Only acts while started: it records the exact position so resume can seek back to it, then
     * notifies the pause listener.
     */
    public void pause(boolean isFromUser) {
        if (mState == STATE_STARTED) {
            mMediaPlayer.pause();
            mTimePaused = mMediaPlayer.getCurrentPosition();
            setState(STATE_PAUSED);
            if (null != mOnPauseListener) {
                mOnPauseListener.onPause();
            }
        }
    }

    /**
     * Restarts a paused player and seeks back to the saved position only when it is above 0x3E8
     * milliseconds; otherwise playback continues wherever the player stands.
     */
    public void resume() {
        L.e("state = " + mState);
        if (mState == STATE_PAUSED) {
            mMediaPlayer.start();
            L.e("mTimePaused = " + mTimePaused);
            if (mTimePaused > 0x3E8) {
                mMediaPlayer.seekTo(mTimePaused);
            }
            setState(STATE_STARTED);
            if (null != mOnResumeListener) {
                mOnResumeListener.onResume();
            }
        }
    }

    /**
     * Stops from started, completed or paused; the views are cleared on the UI thread, which
     * requires the surface layout's context to be an Activity.
     */
    public void stop() {
        if (mState == STATE_STARTED || mState == STATE_PLAYBACK_COMPLETED || mState == STATE_PAUSED) {
            mMediaPlayer.stopPlayback();
            setState(STATE_STOPED);

            Context ctx = mSurfaceLayout.getContext();
            Activity a = (Activity) ctx;
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    clearSurfaces();
                }
            };
            a.runOnUiThread(r);

        }
    }

    /**
     * Seeks to an absolute millisecond position in the states where the player accepts a seek,
     * telling the seek listener the old and new positions first and storing the target as the
     * resume point.
     */
    public void seekToMillisec(int millisecond) {
        if ((mState == STATE_PREPEARED) || (mState == STATE_STARTED) || (mState == STATE_PAUSED)
                || (mState == STATE_PLAYBACK_COMPLETED)) {
            initSlowInternet();
            if (null != mOnSeek) {
                mOnSeek.onSeek(getRealCurrentPosition(), millisecond);
            }
            mTimePaused = millisecond;
            mMediaPlayer.seekTo(millisecond);
        }
    }

    public void seekTo(float percent) {
        if ((mState == STATE_PREPEARED) || (mState == STATE_STARTED) || (mState == STATE_PAUSED)
                || (mState == STATE_PLAYBACK_COMPLETED)) {
            initSlowInternet();
            // Percent of the player's duration: 600000 ms at 25 gives 600000 / 100 * 25 = 150000
            // ms; dividing as float avoids integer truncation.
            int duration = (int) ((float) mMediaPlayer.getDuration() / 100 * percent);
            if (null != mOnSeek) {
                mOnSeek.onSeek(getRealCurrentPosition(), duration);
            }
            mTimePaused = duration;
            mMediaPlayer.seekTo(duration);
        }
    }

    /**
     * Fixed scale of 100, paired with the percent from getCurrentPosition and the argument of
     * seekTo(percent).
     */
    public int getDuration() {
        return 100;
    }

    public boolean isPlayBack() {
        return mState == STATE_STARTED;
    }

    /**
     * Returns progress as a percent of duration, not milliseconds. Outside playing states, or when
     * the live position rounds to 0 percent, it gives the start offset's share instead: an offset
     * of 30000 in a 120000 ms video gives 25.
     */
    public int getCurrentPosition() {
        int p = 0;
        try {
            p = (int) ((float) mSeekToAfterPrepereMillis / mMediaPlayer.getDuration() * 100);
        } catch (Exception e) {
            // DO NOTHING
        }
        if (mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED || mState == STATE_STARTED
                || mState == STATE_STOPED) {
            int p1 = (int) ((float) mMediaPlayer.getCurrentPosition() / mMediaPlayer.getDuration() * 100);
            return (p1 == 0) ? p : p1;
        }

        return p;
    }

    /**
     * Position in milliseconds; before playback, or while the player still reports 0, it returns
     * the start offset so a video started mid-way does not read as 0.
     */
    public int getRealCurrentPosition() {
        try {
            if (mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED || mState == STATE_STARTED
                    || mState == STATE_STOPED) {
                return (mMediaPlayer.getCurrentPosition() == 0) ? mSeekToAfterPrepereMillis : mMediaPlayer
                        .getCurrentPosition();
            }
        } catch (Exception e) {
            // DO NOTHING
        }
        return mSeekToAfterPrepereMillis;
    }

    /**
     * Duration in milliseconds, or 0 before the player reaches a playing-like state.
     */
    public int getRealDuration() {
        if (mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED || mState == STATE_STARTED
                || mState == STATE_STOPED) {
            return mMediaPlayer.getDuration();
        }

        return 0;
    }

    /**
     * Creates the player on a new thread, then moves to INITIALIZED and PREPEARING; onPrepared
     * only switches to PREPEARED and calls play() when it finds PREPEARING.
     */
    private void initialize(final String videoUrl) {
        Thread waiterThreat = new Thread() {

            @Override
            public void run() {
                try {
                    createNewMediaPlayer(videoUrl);
                    setState(STATE_INITIALIZED);
                    setState(STATE_PREPEARING);
                } catch (Exception e) {
                    L.e(e);
                }
            }
        };
        waiterThreat.start();
    }

    /**
     * True only when a loader view is set and visible.
     */
    public boolean progressLoaderIsShow() {
        return (mProgressBar != null) && mProgressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility changes are posted to the loader view's queue, so both methods may be called from
     * any thread; processProgressBar compares against the visibility at call time, before posted
     * changes land.
     */
    public void showProgressLoader() {
        if (mProgressBar != null) {
            mProgressBar.post(new Runnable() {

                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideProgressLoader() {
        if (mProgressBar != null) {
            mProgressBar.post(new Runnable() {

                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * The UI step stops and clears any old player, resets to IDLE, builds a new VideoView wired to
     * this instance's callbacks and makes it the layout's only child. The path is set afterwards
     * from another thread, and only when the URL is non-empty and no later call has replaced the
     * player. Passing null just leaves a fresh idle player, as the constructor and onError do.
     */
    public void createNewMediaPlayer(final String videoUrl) {
        Runnable createNewMediaPleer = new Runnable() {

            @Override
            public void run() {

                if (mSurfaceLayout == null) {
                    return;
                }

                try {
                    if (null != mMediaPlayer) {
                        try {
                            mMediaPlayer.stopPlayback();
                            clearSurfaces();
                        } catch (Exception e) {
                            L.e("error", e);
                        }
                    }
                    setState(STATE_IDLE);

                    mMediaPlayer = new VideoView(mSurfaceLayout.getContext());

                    mMediaPlayer.setOnCompletionListener(NtvMediaPlayer.this);
                    mMediaPlayer.setOnErrorListener(NtvMediaPlayer.this);
                    mMediaPlayer.setOnBufferedListener(NtvMediaPlayer.this);
                    mMediaPlayer.setOnPreparedListener(NtvMediaPlayer.this);

                } catch (Exception e) {
                    L.e(e);
                }
                // The view starts centered at 100 by 100 pixels; onPrepared resizes it once the
                // video size is known.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                lp.width = 100;
                lp.height = 100;

                mSurfaceLayout.removeAllViews();
                mSurfaceLayout.addView(mMediaPlayer.getView(), lp);
            }
        };

        // The cast requires the layout's context to be an Activity.
        final Context ctx = mSurfaceLayout == null ? null : mSurfaceLayout.getContext();
        Activity a = (Activity) ctx;
        Utils.runOnUiWait(a, createNewMediaPleer);

        // Player reference taken right after the UI step and compared later, so only this call's
        // player gets the path.
        VideoViewI videoView = mMediaPlayer;
        final Activity activity = a;
        Thread waiterThreat = new Thread() {

            @Override
            public void run() {
                Utils.runOnUiWait(activity, new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(videoUrl) && videoView == mMediaPlayer) {
                                mMediaPlayer.setVideoPath(videoUrl);
                            }
                        } catch (Exception e) {
                            L.e(e);
                        }
                    }
                });

            }
        };
        waiterThreat.start();

    }

    /**
     * Must be called before play: it supplies the parent for new players, the loader used by the
     * show and hide methods, and the context for the error toast.
     */
    @SuppressLint("ShowToast")
    public void setSurfaceLayout(ViewGroup surfaceLayout, View progressBar) {
        mSurfaceLayout = surfaceLayout;
        mProgressBar = progressBar;
        mErrorAlert = Toast.makeText(surfaceLayout.getContext(), R.string.error_message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Sets the resume point and seeks to the start offset only when it exceeds 0x3E8
        // milliseconds, then starts and records the video size.
        mTimePaused = mSeekToAfterPrepereMillis;
        if (mSeekToAfterPrepereMillis > 0x3E8) {
            mMediaPlayer.seekTo(mSeekToAfterPrepereMillis);
        }
        mMediaPlayer.start();
        videoWidth = (mp == null ? 0 : mp.getVideoWidth());
        videoHeight = (mp == null ? 0 : mp.getVideoHeight());

        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                synchronized (syncObject) {
                    if (mOnLoad != null) {
                        mOnLoad.onLoad();
                        mOnLoad = null;
                    }
                    // Fits the player view to the video's aspect ratio inside the layout: a
                    // 1000x500 video in a 1000x800 layout has surface ratio 1.25 below 2.0, so
                    // height becomes 1000 / 2 = 500, giving 1000x500. A side within a tenth of the
                    // layout is snapped to it: in a 1000x480 layout the width first comes out as
                    // 480 * 2 = 960, and since 40 < 96 it widens to 1000.
                    if (NtvMediaPlayer.videoWidth > 0 && NtvMediaPlayer.videoHeight > 0 && mSurfaceLayout != null) {
                        int mVideoWidth = NtvMediaPlayer.videoWidth;
                        int mVideoHeight = NtvMediaPlayer.videoHeight;

                        int surfaceWidth = mSurfaceLayout.getMeasuredWidth();
                        int surfaceHeight = mSurfaceLayout.getMeasuredHeight();

                        float surfRatio = ((float) surfaceWidth / (float) surfaceHeight);
                        float videoRatio = ((float) mVideoWidth / (float) mVideoHeight);

                        int sW = surfaceWidth;
                        int sH = surfaceHeight;

                        if (surfRatio < videoRatio) {
                            sH = Math.min((int) ((float) sW / videoRatio), surfaceHeight);
                        } else {
                            sW = Math.min((int) ((float) sH * videoRatio), surfaceWidth);
                        }

                        if (Math.abs(sW - surfaceWidth) < sW / 10) {
                            sW = surfaceWidth;
                        }
                        if (Math.abs(sH - surfaceHeight) < sH / 10) {
                            sH = surfaceHeight;
                        }

                        if (mSurfaceLayout.getChildAt(0) != null) {
                            mSurfaceLayout.getChildAt(0).getLayoutParams().height = sH;
                            mSurfaceLayout.getChildAt(0).getLayoutParams().width = sW;
                            mSurfaceLayout.requestLayout();
                        }
                    }

                    // Moves to PREPEARED and then STARTED only from PREPEARING; from any other
                    // state mState is left as it is.
                    if (mState == STATE_PREPEARING) {
                        setState(STATE_PREPEARED);
                        play();
                    }
                }
            }
        };
        // With a load listener and layout set, preload runs on a new thread and the prepared step
        // is then posted to the layout's UI queue; otherwise it runs directly on the callback's
        // thread.
        if ((mOnLoad != null) && (mSurfaceLayout != null)) {
            Thread th = new Thread() {

                @Override
                public void run() {
                    if (mOnLoad != null) {
                        mOnLoad.preload();
                    }
                    mSurfaceLayout.post(runnable);
                }
            };
            th.start();
        } else {
            runnable.run();
        }

    }

    /**
     * Forwards the buffering percent to both registered listeners, either of which may be null.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
        if (mOnBufferingUpdateListenerTwo != null) {
            mOnBufferingUpdateListenerTwo.onBufferingUpdate(mp, percent);
        }
    }

    /**
     * Fires any pending load listener once, marks ERROR and replaces the player with a fresh idle
     * one; the return value comes from the external error listener, false without one.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (null != mOnLoad) {
            mOnLoad.onLoad();
            mOnLoad = null;
        }
        L.e("error " + mp + " " + what + " " + extra);

        setState(STATE_ERROR);

        createNewMediaPlayer(null);

        return mOnErrorListener != null ? mOnErrorListener.onError(mp, what, extra) : false;
    }

    /**
     * Sets mState directly, so OnStateChanged is not told about completion; play() and both seek
     * methods still accept the completed state.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        L.e("onCOMPLETION >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        mState = STATE_PLAYBACK_COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    /**
     * Forwards info events to the external listener, false without one.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return mOnInfoListener != null ? mOnInfoListener.onInfo(mp, what, extra) : false;
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnResumeListener {
        void onResume();
    }

    public interface OnStateChanged {
        void onStateChanged();
    }
}
