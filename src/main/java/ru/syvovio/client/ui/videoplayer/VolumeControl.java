/*
 * Maps the music stream's volume to a 0 to 100 percent scale through one eagerly built instance.
 * One percent is the stream maximum divided by 100, computed once in init; setVolume converts
 * back, clamps and tells an optional listener, and volumeUp and volumeDown step by ten from the
 * last stored percent.
 */
package ru.syvovio.client.ui.videoplayer;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

import ru.syvovio.client.common.App;

public class VolumeControl {

    public static final VolumeControl instance = new VolumeControl();
    public static final int VOLUME_STEP_PERCENT = 10;
    private float mAudioOnePercent;
    /**
     * Held weakly so registering does not keep the listener alive.
     */
    private WeakReference<OnVolumeChangedListener> mOnVolumeChangeListener;
    /**
     * Last percent read at init or set through setVolume; changes made outside this class are not
     * seen by the step methods.
     */
    private int mCurrentPercent;
    private AudioManager mAudioManager;

    public interface OnVolumeChangedListener {
        void onVolumeChanged(int volume);
    }

    private VolumeControl() {
        init();
    }

    private void init() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) App.getInst().getSystemService(Context.AUDIO_SERVICE);
            mAudioOnePercent = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f;
            mCurrentPercent = getVolumePercent();
        }
    }

    public void setOnVolumeChangedListener(OnVolumeChangedListener listener) {
        mOnVolumeChangeListener = new WeakReference<OnVolumeChangedListener>(listener);
    }

    /**
     * Divides the stream level by one percent: a maximum of 15 gives 0.15, so level 7 reads as 7 /
     * 0.15 = 46.
     */
    public int getVolumePercent() {
        return (int) (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mAudioOnePercent);
    }

    /**
     * Clamps to 0..100 and truncates to a level: 50 percent of a maximum of 15 is 7.5, set as 7.
     * The stored percent is the requested one, not the level read back.
     */
    public void setVolume(int percent, boolean callListener) {
        if (percent > 100) {
            percent = 100;
        }
        if (percent < 0) {
            percent = 0;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (percent * mAudioOnePercent), 0);
        mCurrentPercent = percent;
        if (mOnVolumeChangeListener != null && callListener && mOnVolumeChangeListener.get() != null) {
            mOnVolumeChangeListener.get().onVolumeChanged(percent);
        }
    }

    /**
     * A step from 95 asks for 105, which setVolume clamps to 100.
     */
    public void volumeUp() {
        if (mCurrentPercent < 100) {
            setVolume(mCurrentPercent + VOLUME_STEP_PERCENT, true);
        }
    }

    public void volumeDown() {
        if (mCurrentPercent > 0) {
            setVolume(mCurrentPercent - VOLUME_STEP_PERCENT, true);
        }
    }
}
