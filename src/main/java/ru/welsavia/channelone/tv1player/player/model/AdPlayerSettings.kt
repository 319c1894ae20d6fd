package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour

/**
 * Ad behaviour taken from the player configuration when a player is built.
 */
data class AdPlayerSettings(
    val adQuartile: AdQuartile,
    val midrollSlotDurationBehaviour: MidrollSlotDurationBehaviour,
    val onURLClick: (String) -> Unit,
    val isUseMultiVast: Boolean,
)
