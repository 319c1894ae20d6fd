package ru.syvovio.client.ui.base.player;

import android.media.MediaPlayer;

/**
 * Common playback interface over a plain video view and a VR video view, so callers drive either
 * one through the same methods and listener setters.
 */
public interface IPlayer {

    void setVideoPath(String videoUrl);

    boolean isPlaying();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void play();

    /**
     * @param onErrorListener When the video couldn't be played
     */
    void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener);

    /**
     * @param onCompletionListener When done video was played successful
     */
    void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener);

    /**
     * @param onPreparedListener When player ready to play
     */
    void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener);


    void setOnPlayListener(OnPlayListener onPlayListener);

    void setOnPauseListener(OnPauseListener onPauseListener);

    void setOnSeekListener(OnSeekListener onSeekListener);
}
