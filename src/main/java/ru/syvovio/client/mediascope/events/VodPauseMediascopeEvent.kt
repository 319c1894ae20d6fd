/*
 * VOD pause differs from the other three VOD events only by view=3; no orbit or share link is
 * sent, only what contentId yields.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.mediascope.MediascopeUtils
import ru.syvovio.client.utils.L

class VodPauseMediascopeEvent(private val contentId: Long, private val currentPositionMs: Long) : MediascopeEvent() {

    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        // Division truncates, so positions under one second report 0.
        val positionSec = currentPositionMs / 1000L
        val urlc = MediascopeUtils.videoIdToEncodedUrlc(contentId)
        val url = baseUrl +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=2&view=3&fts=$positionSec"
        L.d("NTV_Event (Mediascope): Vod pause; url: $url")
        return url
    }
}
