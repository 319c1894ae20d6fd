/*
 * Same shape as the live heartbeat but with view=3; orbit and shareLink go through urlEncoded,
 * while contentId is appended as plain digits.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.urlEncoded

class LivePauseMediascopeEvent(
    private val contentId: Long,
    private val orbit: String,
    private val shareLink: String
) : MediascopeEvent() {

    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        // Here fts is wall-clock time, not a playback position; integer division drops the
        // milliseconds, so 1234567 ms becomes 1234.
        val currentTime = System.currentTimeMillis() / 1000L
        val urlc = shareLink.urlEncoded()
        val url = baseUrl +
            "&media=${orbit.urlEncoded()}" +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=1&view=3&fts=$currentTime"
        L.d("NTV_Event (Mediascope): Live pause; url: $url")
        return url
    }
}
