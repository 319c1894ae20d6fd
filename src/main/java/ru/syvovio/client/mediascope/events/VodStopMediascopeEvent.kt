/*
 * VOD stop counterpart with view=0; the position is captured at construction, so fts reflects when
 * the event was created, not when the url is built.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.mediascope.MediascopeUtils
import ru.syvovio.client.utils.L

class VodStopMediascopeEvent(private val contentId: Long, private val currentPositionMs: Long) : MediascopeEvent() {

    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        // 999 ms truncates to 0.
        val positionSec = currentPositionMs / 1000L
        val urlc = MediascopeUtils.videoIdToEncodedUrlc(contentId)
        val url = baseUrl +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=2&view=0&fts=$positionSec"
        L.d("NTV_Event (Mediascope): Vod stop; url: $url")
        return url
    }
}
