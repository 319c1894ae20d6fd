/*
 * Balancer data for a stream: location fields, three playlists, HLS and DASH timestamp deltas and
 * a time zone offset.
 */
package ru.welsavia.channelone.tv1player.player.model

data class BalancerData(
    val country: String?,
    val geo: String?,
    val liveHlsStreamPlaylist: List<Stream>,
    val liveMpdStreamPlaylist: List<Stream>,
    val liveMpdpStreamPlaylist: List<Stream>,
    val hlsTimeStampDeltaMs: Long,
    val dashTimeStampDeltaMs: Long,
    val timeZoneMs: Long
) {
    /**
     * True only when all three playlists are empty; one non-empty list makes it false.
     */
    fun hasNotStreamLink() =
        liveHlsStreamPlaylist.isEmpty() &&
            liveMpdpStreamPlaylist.isEmpty() &&
            liveMpdStreamPlaylist.isEmpty()
}
