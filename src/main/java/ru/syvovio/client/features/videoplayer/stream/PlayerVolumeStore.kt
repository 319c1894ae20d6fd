/*
 * Holds one mute flag in a MutableStateFlow, starting unmuted. isMuted reads it directly and
 * isMutedFlow exposes it read-only, so observers see the changes made through setMuted.
 */
package ru.syvovio.client.features.videoplayer.stream

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Mute state shared by the live players of the start screen and their mute buttons, so a channel
 * switch keeps the sound as the user left it.
 */
class PlayerVolumeStore @Inject constructor() {

    private val muted = MutableStateFlow(false)

    fun isMuted(): Boolean = muted.value

    fun setMuted(isMuted: Boolean) {
        muted.value = isMuted
    }

    fun isMutedFlow(): Flow<Boolean> = muted.asStateFlow()
}
