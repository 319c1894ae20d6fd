/*
 * Appends a VOD heartbeat to baseUrl: idlc, a urlc from MediascopeUtils.videoIdToEncodedUrlc, then
 * type=2, view=2 and fts.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.mediascope.MediascopeUtils
import ru.syvovio.client.utils.L

class VodHeartbeatMediascopeEvent(private val contentId: Long, private val currentPositionMs: Long) : MediascopeEvent() {

    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        // fts carries the playback position in whole seconds, not the clock: 90500 ms gives 90.
        val positionSec = currentPositionMs / 1000L
        val urlc = MediascopeUtils.videoIdToEncodedUrlc(contentId)
        val url = baseUrl +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=2&view=2&fts=$positionSec"
        L.d("NTV_Event (Mediascope): Vod heartbeat; url: $url")
        return url
    }
}
