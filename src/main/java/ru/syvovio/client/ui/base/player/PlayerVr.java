/*
 * Adapts a VrVideoView to IPlayer so VR video can be driven through the same interface as the flat
 * player. Playback commands go straight to the view. The MediaPlayer-style error, completion and
 * prepared listeners are only stored in fields. The inner VrEventListener, installed in the
 * constructor, reads those fields when the VR widget reports load success, load error or
 * completion, and forwards the calls. Listeners can therefore be set before or after loading and
 * take effect at the next event.
 */
package ru.syvovio.client.ui.base.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;

import ru.syvovio.client.utils.L;

public class PlayerVr implements IPlayer {
    private VrVideoView vrVideoView;
    /**
     * These fields start null and are read by VrEventListener at each event; while a field is
     * null, that event is dropped.
     */
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public PlayerVr(VrVideoView vrVideoView) {
        this.vrVideoView = vrVideoView;
        this.vrVideoView.setVisibility(View.VISIBLE);
        // Installed once here; all later widget events reach the stored listeners only through
        // this object.
        this.vrVideoView.setEventListener(new VrEventListener());
    }


    @Override
    public void setVideoPath(String videoUrl) {
        // Any exception from building the options or loading is logged through L and swallowed, so
        // the caller sees no exception and this method never calls the error listener.
        try {
            VrVideoView.Options options = new VrVideoView.Options();
            options.inputFormat = 2;
            options.inputType = 1;
            vrVideoView.loadVideo(Uri.parse(videoUrl), options);
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public void pause() {
        vrVideoView.pauseVideo();
    }

    @Override
    public int getDuration() {
        // VrVideoView reports times as long; the cast narrows them to the int that IPlayer
        // requires.
        return (int) vrVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) vrVideoView.getCurrentPosition();
    }

    @Override
    public void play() {
        vrVideoView.playVideo();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        // Stored for VrEventListener, which calls it when the widget reports a load error.
        this.onErrorListener = onErrorListener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnPlayListener(OnPlayListener onPlayListener) {

    }

    @Override
    public void setOnPauseListener(OnPauseListener onPauseListener) {

    }

    @Override
    public void setOnSeekListener(OnSeekListener onSeekListener) {

    }

    /**
     * Maps VR widget events onto the MediaPlayer listener types. Every forwarded call passes null
     * as the MediaPlayer, so listeners shared with the default player must not use that argument.
     */
    private class VrEventListener extends VrVideoEventListener {

        /**
         * Преобразует вызов в {@link MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer)}
         */
        @Override
        public void onLoadSuccess() {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(null);
            }
        }

        /**
         * Преобразует вызов в {@link MediaPlayer.OnErrorListener#onError(MediaPlayer, int, int)}
         */
        @Override
        public void onLoadError(final String errorMessage) {
            if (onErrorListener != null) {
                // The error message is not passed on; listeners receive what and extra codes of 0
                // and cannot tell failures apart.
                onErrorListener.onError(null, 0, 0);
            }
        }

        @Override
        public void onNewFrame() {
        }

        /**
         * Преобразует вызов в {@link MediaPlayer.OnCompletionListener#onCompletion(MediaPlayer)}
         */
        @Override
        public void onCompletion() {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(null);
            }
        }
    }
}
