package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Listener for play/pause, fullscreen and etc. throughout Valvoro SDK.
 */
interface ValvoroTVPlayerListener {
    /**
     * A method that is called when the [ValvoroTvPlayerApi] instance is initialized.
     */
    fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?)

    /**
     * A method that is called when the mute button is pressed.
     */
    fun onMute(mute: Boolean)

    /**
     * A method that is called when Orbit associated with the passed data source was changed.
     */
    fun onOrbitChanged(orbitInfo: OrbitInfo)

    /**
     * A method that is called when ad playback is paused.
     */
    fun onPausedAdvertValvoroTVPlayer()

    /**
     * A method that is called when the pause button is clicked.
     */
    fun onPauseClick()

    /**
     * A method that is called when the play button is clicked.
     */
    fun onPlayClick()

    /**
     * A method that is called when the stop button is clicked.
     */
    fun onStopClick()

    /**
     * A method that is called after ad play or its ended state.
     */
    fun onAdvertValvoroTVPlayer(advert: Boolean)

    /**
     * A method that is called when an error occurred while retrieving or playing a video.
     */
    fun onErrorValvoroTVPlayer(msg: String?, code: VideoPlayer.ErrorCode?)

    /**
     * A method that listen to rewind position and called after every rewind.
     */
    fun onTimelineChanged(timestamp: Long)

    /**
     * A method that listen to when the user clicks the GearIcon button.
     */
    fun onQualityClick()

    /**
     * A method that listen to when the user clicks the subtitles button.
     */
    fun onSubtitlesButtonClick()

    /**
     * A method that listen to when resolution was changed
     */
    fun onVideoResolutionChanged(width: Int, height: Int)

    /**
     * No-op implementation used as the default in ValvoroTVPlayerFragmentListeners, so callers can
     * subscribe only to what they need without null checks.
     */
    object Empty : ValvoroTVPlayerListener {
        // Every callback returns Unit and ignores its arguments, including null player and error
        // values.
        override fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?) = Unit
        override fun onMute(mute: Boolean) = Unit
        override fun onOrbitChanged(orbitInfo: OrbitInfo) = Unit
        override fun onPausedAdvertValvoroTVPlayer() = Unit
        override fun onPauseClick() = Unit
        override fun onPlayClick() = Unit
        override fun onStopClick() = Unit
        override fun onAdvertValvoroTVPlayer(advert: Boolean) = Unit
        // Both the message and the error code may be null, so a real listener must handle either
        // being absent.
        override fun onErrorValvoroTVPlayer(msg: String?, code: VideoPlayer.ErrorCode?) = Unit
        override fun onTimelineChanged(timestamp: Long) = Unit
        override fun onQualityClick() = Unit
        override fun onSubtitlesButtonClick() = Unit
        // Resolution updates are dropped here; override this to react to size changes.
        override fun onVideoResolutionChanged(width: Int, height: Int) = Unit
    }
}
