/*
 * Methods NtvMediaPlayer needs from a video view: the Android view to place in a layout,
 * MediaPlayer listener hooks, and path, playback and seek control with positions in milliseconds.
 */
package ru.syvovio.client.ui.videoplayer;

import android.media.MediaPlayer;
import android.view.View;

public interface VideoViewI {
    View getView();

    void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener);

    void setOnBufferedListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener);

    void setVideoPath(String videoUrl);

    boolean isPlaying();

    void stopPlayback();

    void start();

    void pause();

    void seekTo(int timePaused);

    MediaPlayer getMediaPlayer();

    int getCurrentPosition();

    int getDuration();
}
