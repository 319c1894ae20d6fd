/*
 * Implements IPlayer by passing every call to a CustomEventVideoView, so the standard Android
 * video widget can be used wherever the player interface is expected. The constructor makes the
 * view visible and attaches a MediaController, which gives the view its on-screen playback
 * controls. All playback state lives in the view. This class holds only the two references and
 * adds no logic of its own, so every listener, including the play, pause and seek callbacks, goes
 * straight to the view.
 */
package ru.syvovio.client.ui.base.player;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

import ru.syvovio.client.ui.view.CustomEventVideoView;

public class PlayerDefault implements IPlayer {
    private CustomEventVideoView videoView;
    private MediaController mediaController;

    public PlayerDefault(CustomEventVideoView videoView) {
        this.videoView = videoView;
        this.videoView.setVisibility(View.VISIBLE);


        // The controller is built from the view's own context and attached right away, so the
        // controls exist before any path is set.
        mediaController = new MediaController(videoView.getContext());
        this.videoView.setMediaController(mediaController);
    }


    @Override
    public void setVideoPath(String videoUrl) {
        videoView.setVideoPath(videoUrl);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void play() {
        // IPlayer.play maps to VideoView.start, the widget's method for beginning or resuming
        // playback.
        videoView.start();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        videoView.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        videoView.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        videoView.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnPlayListener(OnPlayListener onPlayListener) {
        // The play, pause and seek callbacks are handed to CustomEventVideoView, which takes these
        // listener types in place of a plain VideoView.
        videoView.setOnPlayListener(onPlayListener);
    }

    @Override
    public void setOnPauseListener(OnPauseListener onPauseListener) {
        videoView.setOnPauseListener(onPauseListener);
    }

    @Override
    public void setOnSeekListener(OnSeekListener onSeekListener) {
        videoView.setOnSeekListener(onSeekListener);
    }

}
