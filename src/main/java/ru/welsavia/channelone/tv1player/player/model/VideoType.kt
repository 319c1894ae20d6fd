/*
 * SourceInfo carries this format tag, and StreamDataMapper assigns HLS, MPD or MPDP.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Stream formats in the order names the config uses: MPDP is DASH with DRM, MPD plain DASH.
 */
enum class VideoType {
    MPDP,
    MPD,
    HLS,
    UNKNOWN
}
