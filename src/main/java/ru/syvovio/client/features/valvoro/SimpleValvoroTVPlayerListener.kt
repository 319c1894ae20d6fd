/*
 * Gives every ValvoroTVPlayerListener callback an empty body, so an implementer overrides only the
 * player events it handles and ignores the rest.
 */
package ru.syvovio.client.features.valvoro

import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener
import ru.welsavia.channelone.tv1player.player.ValvoroTvPlayerApi
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Because the defaults do nothing, a callback left un-overridden, such as onErrorValvoroTVPlayer,
 * silently drops its message and error code.
 */
interface SimpleValvoroTVPlayerListener : ValvoroTVPlayerListener {
    override fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?) {}
    override fun onPlayClick() {}
    override fun onPauseClick() {}
    override fun onErrorValvoroTVPlayer(msg: String?, code: VideoPlayer.ErrorCode?) {}
    override fun onAdvertValvoroTVPlayer(advert: Boolean) {}
    override fun onPausedAdvertValvoroTVPlayer() {}
    override fun onTimelineChanged(timestamp: Long) {}
    override fun onStopClick() {}
    override fun onQualityClick() {}
    override fun onMute(mute: Boolean) {}
    override fun onSubtitlesButtonClick() {}
    override fun onOrbitChanged(orbitInfo: OrbitInfo) {}
    override fun onVideoResolutionChanged(width: Int, height: Int) {}
}
