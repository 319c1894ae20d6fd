/*
 * Appends live-stream heartbeat parameters to baseUrl: encoded orbit and shareLink, the raw
 * contentId, type=1, view=2 and the current wall-clock second as fts.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.urlEncoded

class LiveHeartbeatMediascopeEvent(
    private val contentId: Long,
    private val orbit: String,
    private val shareLink: String
) : MediascopeEvent() {

    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        val currentTime = System.currentTimeMillis() / 1000L
        val urlc = shareLink.urlEncoded()
        // Every parameter starts with '&', so baseUrl must already carry a query part for the
        // result to be well formed.
        val url = baseUrl +
            "&media=${orbit.urlEncoded()}" +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=1&view=2&fts=$currentTime"
        L.d("NTV_Event (Mediascope): Live heartbeat; url: $url")
        return url
    }
}
