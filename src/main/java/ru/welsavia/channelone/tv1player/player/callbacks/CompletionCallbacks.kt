/*
 * Merges four callback groups and adds three main-video events: start, normal completion and
 * error.
 */
package ru.welsavia.channelone.tv1player.player.callbacks

/**
 * Everything the player reports back to its owner.
 */
interface CompletionCallbacks :
    AdLifecycleCallbacks,
    CorePlayerEventCallbacks,
    PlayerUiRequestCallbacks,
    PlayerUserInteractionCallbacks {

    fun onStartMainVideo()
    fun onMainVideoPlaybackCompleted()
    fun onMainVideoPlaybackError()
}
