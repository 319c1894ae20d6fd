/*
 * Appends a view-material record to baseUrl: contentId as idlc, a urlc built from it by
 * MediascopeUtils.newsIdToEncodedUrlc, and type=4.
 */
package ru.syvovio.client.mediascope.events

import ru.syvovio.client.mediascope.MediascopeEvent
import ru.syvovio.client.mediascope.MediascopeUtils
import ru.syvovio.client.utils.L

class ViewMaterialMediascopeEvent(private val contentId: Long) : MediascopeEvent() {

    override fun appendMediascopeBaseUrl(baseUrl: String): String {
        val urlc = MediascopeUtils.newsIdToEncodedUrlc(contentId)
        // Unlike the live and VOD events, no view or fts parameter is sent.
        val url = baseUrl +
            "&idlc=$contentId" +
            "&urlc=$urlc" +
            "&type=4"
        L.d("NTV_Event (Mediascope): View material; url: $url")
        return url
    }
}
