/*
 * Defines the player contract a UI layer drives: read-only properties report playback state,
 * positions, buffering, tracks and throughput, while the methods prepare a source, attach a
 * StyledPlayerView, seek, switch subtitles or quality, cap bitrate and release the player. State
 * is a closed set of phases, and ERROR is the only phase that carries data. ContentType tags what
 * is playing and holds its own mutable State, so a content kind and its phase are stored and
 * copied together.
 */
package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import com.google.android.exoplayer2.ui.StyledPlayerView
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.VideoPlayerImpl
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.util.PlaybackPosition

interface VideoPlayer {

    enum class ErrorCode { ADVERT, MAIN_VIDEO, NETWORK, LIVE_STREAM, REMOTE_CONFIG }

    /**
     * The phases are singleton objects, so they compare by identity. ERROR is a plain class rather
     * than a data class, so two ERROR values are equal only if they are the same instance, even
     * when they wrap the same exception.
     */
    sealed class State {
        object NULL : State()
        object STOPPED : State()
        object ENDED : State()
        object PAUSED : State()
        object PREPARED : State()
        object PREPARING : State()
        object STARTED : State()
        class ERROR(val exception: Exception) : State()
    }

    val currentState: State

    val currentWindowIndex: Int

    val currentPosition: Long

    val currentTimestamp: Long

    val bufferedPosition: Long

    val duration: Long

    val bufferingSate: Boolean

    val resolution: VideoPlayerImpl.Resolution

    var volume: Float

    val availableSubtitles: List<Subtitle>

    val availableVideoProperties: List<VideoProperties>

    val selectedVideoProperties: VideoProperties?

    val contentType: ContentType

    val totalBufferedDuration: Long

    val bandwidth: Long

    val bitrate: Int

    /**
     * Every subtype is a data class whose only constructor property is the mutable state, so
     * equals and hashCode depend on it. Changing state on an instance that is held as a map key or
     * set element changes its hash.
     */
    sealed class ContentType {

        abstract var state: State

        /**
         * fullCopy returns a new instance with the same State reference, so a caller can change
         * state on the copy without touching the original. copyWithState does the same but puts in
         * newState: MAIN(PAUSED).copyWithState(STARTED) gives MAIN(STARTED) and leaves the source
         * PAUSED.
         */
        abstract fun fullCopy(): ContentType
        abstract fun copyWithState(newState: State): ContentType

        data class DVR(override var state: State = State.NULL) : ContentType() {
            override fun fullCopy(): ContentType = this.copy()
            override fun copyWithState(newState: State): ContentType = this.copy(newState)
        }

        data class VOD(override var state: State = State.NULL) : ContentType() {
            override fun fullCopy(): ContentType = this.copy()
            override fun copyWithState(newState: State): ContentType = this.copy(newState)
        }

        data class ADVERT(override var state: State = State.NULL) : ContentType() {
            override fun fullCopy(): ContentType = this.copy()
            override fun copyWithState(newState: State): ContentType = this.copy(newState)
        }

        data class MAIN(override var state: State = State.NULL) : ContentType() {
            override fun fullCopy(): ContentType = this.copy()
            override fun copyWithState(newState: State): ContentType = this.copy(newState)
        }

        data class GEO_BLOCKED(override var state: State = State.NULL) : ContentType() {
            override fun fullCopy(): ContentType = this.copy()
            override fun copyWithState(newState: State): ContentType = this.copy(newState)
        }

        data class RESTRICTION(override var state: State = State.NULL) : ContentType() {
            override fun fullCopy(): ContentType = this.copy()
            override fun copyWithState(newState: State): ContentType = this.copy(newState)
        }

        /**
         * ContentType.NULL is a different type from State.NULL, and its default state is the State
         * one, named explicitly through State.
         */
        data class NULL(override var state: State = State.NULL) : ContentType() {
            override fun fullCopy(): ContentType = this.copy()
            override fun copyWithState(newState: State): ContentType = this.copy(newState)
        }
    }

    fun isBufferingActive(): Boolean
    fun disableSubtitles(): Boolean
    fun selectNextSubtitle()
    fun enableSubtitles(subtitles: Subtitle?): Boolean
    fun setTunnelingEnabled(isTunnelingEnabled: Boolean)
    fun setAestheteCappingBitrate(bitrate: Int?)
    fun setForceCappingBitrate(bitrate: Int?)
    fun setAutoCappingIsEnabled(isAutoCappingEnabled: Boolean)
    fun setUserAgent(externalUserAgent: String)
    fun selectQuality(quality: Quality): Boolean
    /**
     * Overriding functions cannot redeclare default values, so implementations inherit null for
     * valvoroTeleportConfiguration and dvrSeekTimestamp, and callers may leave out both.
     */
    fun prepareVideo(
            context: Context,
            needNewPlayerInstance: Boolean,
            sourceInfo: SourceInfo,
            drmInfo: DrmInfo?,
            loadControlsProperties: LoadControlsProperties,
            contentType: ContentType,
            connectionTimeout: Int,
            readTimeout: Int,
            valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null,
            dvrSeekTimestamp: Long? = null
    )

    fun setDisplay(holder: StyledPlayerView?)
    fun setState(contentType: ContentType)
    fun seekTo(position: Long)
    fun seekTo(position: PlaybackPosition)
    fun seekToDvr(position: Long)
    fun release()
    fun setMaxResolution(height: Int, width: Int)
    fun muteVolume()
    fun restoreVolume()
}
