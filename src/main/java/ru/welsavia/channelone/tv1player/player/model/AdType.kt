/*
 * Ad kinds: pre-, mid- and pause-rolls, each with a catchup variant.
 */
package ru.welsavia.channelone.tv1player.player.model

enum class AdType {
    PREROLL,
    MIDROLL,
    PAUSEROLL,

    CATCHUP_PREROLL,
    CATCHUP_MIDROLL,
    CATCHUP_PAUSEROLL
}
