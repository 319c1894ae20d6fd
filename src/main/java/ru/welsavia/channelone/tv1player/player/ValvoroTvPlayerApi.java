/*
 * Contract the host app calls to drive and inspect a player. Start, pause, resume, seek and stop
 * act on the current source, as do the volume, quality and subtitle switches. The getters report
 * its state and figures such as bitrate and watch time. The boolean setters say whether the change
 * took effect. setDisplay attaches the view that shows the picture.
 */
package ru.welsavia.channelone.tv1player.player;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.Date;

import ru.welsavia.channelone.tv1player.entities.Quality;
import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.epg.EpgProvider;
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource;
import ru.welsavia.channelone.tv1player.player.model.VolumeState;
import ru.welsavia.channelone.tv1player.ui.VideoPlayer;
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener;

/**
 * The player as the host app sees it: playback, seeking, volume, quality, subtitles and the
 * statistics values of the current source.
 */
public interface ValvoroTvPlayerApi {

    /** Time of the current playback. */
    Date getCurrentTime();

    /** Duration of the current source, ms. */
    long getDuration();

    /** Position in the current source, ms. */
    long getCurrentPlaybackPosition();

    int getCurrentWindowIndex();

    VideoPlayer.ContentType getContentType();

    /**
     * Current lifecycle state. The player fragment treats only STARTED, PREPARED and PAUSED as
     * ready for casting.
     */
    VideoPlayer.State getState();

    /**
     * Takes the StyledPlayerView that shows the picture.
     */
    void setDisplay(StyledPlayerView surfaceHolder);

    /**
     * Plays the source; epgProvider overrides the EPG settings, isPlayerHidden keeps audio running
     * in the background.
     */
    void start(PlayerDataSource playerDataSource, boolean isPlayerHidden, EpgProvider epgProvider);

    void resume();

    void pause();

    void seekTo(long position);

    /** Seeks the DVR stream to a stream timestamp, ms. */
    void seekToDvr(long timestamp);

    void stop();

    void setVolume(float volume);

    float getVolume();

    String getTitle();

    boolean getFullScreenState();

    boolean getSeekState();

    VolumeState getVolumeState();

    void setVolumeEnabled(boolean enabled);

    Quality getQuality();

    /** True when a track of the quality was chosen. */
    boolean setQuality(Quality quality);

    /** True when the subtitles were switched on. */
    boolean enableSubtitles(Subtitle subtitles);

    /** True when the subtitles were switched off. */
    boolean disableSubtitles();

    /**
     * Passing AdEventsListener.Empty sends ad events nowhere.
     */
    void setAdEventsListener(AdEventsListener adEventsListener);

    void setToolbarListener(ValvoroPlayerToolbarListener listener);

    /** Bitrate of the current track, bit/s. */
    int getBitrate();

    /** Bandwidth of the chosen track, bit/s. */
    long getCurrentBandwidth();

    /** Format of the current stream, e.g. "hls". */
    String getPlayingVideoFormat();

    /** Seconds since playback started. */
    int getSummaryWatchTime();

    int getVideoId();
}
