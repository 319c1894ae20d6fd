/*
 * The volume button has only two states: muted or enabled.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * State of the volume button.
 */
enum class VolumeState {
    MUTED,
    ENABLED
}
