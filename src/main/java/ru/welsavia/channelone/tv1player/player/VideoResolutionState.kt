/*
 * Reports the video size: Empty until known, otherwise the new width and height.
 */
package ru.welsavia.channelone.tv1player.player

internal sealed interface VideoResolutionState {
    object Empty : VideoResolutionState

    data class VideoResolutionStateChanged(val width: Int, val height: Int) : VideoResolutionState
}
