/*
 * Live start counterpart with view=1; the result is baseUrl followed by media, idlc, urlc, type,
 * view and fts in that fixed order.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.urlEncoded

class LiveStartMediascopeEvent(
    private val contentId: Long,
    private val orbit: String,
    private val shareLink: String
) : MediascopeEvent() {

    /**
     * Reads the clock on each call, so building the same event twice can yield different fts
     * values.
     */
    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        val currentTime = System.currentTimeMillis() / 1000L
        val urlc = shareLink.urlEncoded()
        val url = baseUrl +
            "&media=${orbit.urlEncoded()}" +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=1&view=1&fts=$currentTime"
        L.d("NTV_Event (Mediascope): Live start; url: $url")
        return url
    }
}
