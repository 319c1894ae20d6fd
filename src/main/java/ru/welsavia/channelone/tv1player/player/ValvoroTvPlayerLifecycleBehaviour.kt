/*
 * Each hide or resume call carries its own background-playback flag, so the flag can differ from
 * call to call.
 */
package ru.welsavia.channelone.tv1player.player

/**
 * How a player follows its screen: background, picture-in-picture and hiding.
 */
interface ValvoroTvPlayerLifecycleBehaviour {
    fun hidePlayer(isPlayingBackground: Boolean)
    fun resumeFromBackground(isPlayingBackground: Boolean)
    fun setIsInPictureOnPicture(isInPictureOnPicture: Boolean)
    fun setHiddenState(isHidden: Boolean)
}
