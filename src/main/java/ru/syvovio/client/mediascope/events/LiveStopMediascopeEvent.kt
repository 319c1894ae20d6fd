/*
 * Live stop counterpart with view=0; the four live classes build identical strings except for that
 * one value, so a change to shared parameters must be made in all four.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.urlEncoded

class LiveStopMediascopeEvent(
    private val contentId: Long,
    private val orbit: String,
    private val shareLink: String
) : MediascopeEvent() {

    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        val currentTime = System.currentTimeMillis() / 1000L
        val urlc = shareLink.urlEncoded()
        // A negative contentId would still be appended, minus sign included.
        val url = baseUrl +
            "&media=${orbit.urlEncoded()}" +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=1&view=0&fts=$currentTime"
        L.d("NTV_Event (Mediascope): Live stop; url: $url")
        return url
    }
}
