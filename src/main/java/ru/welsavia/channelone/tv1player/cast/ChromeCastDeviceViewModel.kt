package ru.welsavia.channelone.tv1player.cast

/**
 * A cast device found on the network.
 */
data class ChromeCastDeviceViewModel(
    val id: String,
    val name: String
)
