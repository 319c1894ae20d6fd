package ru.welsavia.channelone.tv1player.player

import com.google.android.exoplayer2.ui.StyledPlayerView
import java.util.Date
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Player control surface exposed to clients; playback, seeking, volume, quality and subtitles all
 * act on the current source.
 */
interface ValvoroTVPlayerView {
    /**
     * Returns time of current playback
     */
    fun getCurrentTime(): Date

    /**
     * Returns duration of current source
     */
    fun getDuration(): Long

    /**
     * Returns current playback position, in milliseconds.
     */
    fun getCurrentPlaybackPosition(): Long

    /**
     * Returns the index of the currently played window in the timeline.
     */
    fun getCurrentWindowIndex(): Int

    /**
     * Returns content type of current source
     */
    fun getContentType(): VideoPlayer.ContentType

    /**
     * Returns state of current playback
     */
    fun getState(): VideoPlayer.State

    /**
     * Sets [surfaceHolder] that will be used to output video frames.
     */
    fun setDisplay(surfaceHolder: StyledPlayerView)

    /**
     * Plays source with provided [playerDataSource].
     *
     * [epgProvider] allows to override default epg settings.
     * [isPlayerHidden] is a flag that lets decide if player should work in the background, e.g. for audio playback.
     */
    fun start(
        playerDataSource: PlayerDataSource,
        isPlayerHidden: Boolean,
        epgProvider: EpgProvider
    )

    /**
     * Resume playback of video
     */
    fun resume()

    /**
     * Pause playback of video
     */
    fun pause()

    /**
     * Seeks to given [position]
     */
    fun seekTo(position: Long)

    /**
     * Seeks to given [timestamp] in DVR
     */
    fun seekToDvr(timestamp: Long)

    /**
     * Stops playback of video
     */
    fun stop()

    /**
     * Sets volume for video stream
     */
    fun setVolume(volume: Float)

    /**
     * Returns video title
     */
    fun getTitle(): String

    /**
     * Returns volume value
     */
    fun getVolume(): Float

    /**
     * Returns fullscreen state
     */
    fun getFullScreenState(): Boolean

    /**
     * Returns seek bar enabled state
     */
    fun getSeekState(): Boolean

    /**
     * Returns state of the volume button.
     */
    fun getVolumeState(): VolumeState

    /**
     * Enables or disables the volume button.
     */
    fun setVolumeEnabled(enabled: Boolean)

    /**
     * Returns quality of current source
     */
    fun getQuality(): Quality

    /**
     * Sets quality of current source
     * True, if source with requested quality was set, false otherwise
     */
    fun setQuality(quality: Quality): Boolean

    /**
     * Enables subtitles (close captions) of current source.
     * True, if subtitles were enabled, false otherwise
     */
    fun enableSubtitles(subtitles: Subtitle): Boolean

    /**
     * Disables subtitles (close captions) of current source.
     * True, if subtitles were disabled, false otherwise
     */
    fun disableSubtitles(): Boolean
}
