/*
 * VOD start counterpart with view=1; urlc comes from the video id, so contentId feeds both idlc
 * and urlc.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.mediascope.MediascopeUtils
import ru.syvovio.client.utils.L

class VodStartMediascopeEvent(private val contentId: Long, private val currentPositionMs: Long) : MediascopeEvent() {

    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        // A start at 125000 ms therefore reports fts=125 rather than 0.
        val positionSec = currentPositionMs / 1000L
        val urlc = MediascopeUtils.videoIdToEncodedUrlc(contentId)
        val url = baseUrl +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=2&view=1&fts=$positionSec"
        L.d("NTV_Event (Mediascope): Vod start; url: $url")
        return url
    }
}
