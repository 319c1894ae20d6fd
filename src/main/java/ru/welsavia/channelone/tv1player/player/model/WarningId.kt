/*
 * Identifiers of non-fatal warnings; NO_FIRST_PLAY_OR_AD is the only one.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Warnings shown as a bottom message while the player keeps going.
 */
enum class WarningId {
    NO_FIRST_PLAY_OR_AD
}
