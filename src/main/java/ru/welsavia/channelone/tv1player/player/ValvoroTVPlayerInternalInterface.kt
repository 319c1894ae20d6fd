/*
 * Internal entry point for showing video, with flags for autoplay, requesting a new player
 * instance and resuming after a pause, plus an optional source.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.SourceInfo

internal interface ValvoroTVPlayerInternalInterface {
    fun showVideo(
        autoPlayback: Boolean,
        needNewPlayerInstance: Boolean,
        afterPause: Boolean = false,
        sourceInfo: SourceInfo? = null
    )
}
