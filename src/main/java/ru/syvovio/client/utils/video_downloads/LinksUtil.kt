package ru.syvovio.client.utils.video_downloads

import java.net.URI
import ru.syvovio.client.model.network_old.value.nt.NtNews
import ru.syvovio.client.model.network_old.value.nt.NtObject
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.utils.Utils

object LinksUtil {

    /**
     * For news, only the first attached video is used; any other object type gives null.
     */
    fun getVideoLinkFromNtObjectByDeviceType(ntObject: NtObject?): String? {
        if (ntObject == null) return null

        if (ntObject is NtNews && ntObject.videos.isNotEmpty()) {
            return getVideoLinkByDeviceType(ntObject.videos[0])
        }

        if (ntObject is NtVideo) {
            return getVideoLinkByDeviceType(ntObject)
        }

        return null
    }

    /**
     * Throws URISyntaxException for a malformed link; the existing query is kept and download=fast
     * goes at the end.
     */
    fun String.appendUriDownloadFast(): String {
        val uri = URI(this)
        // a link without a query gets the parameter as its only one
        val newQuery = uri.rawQuery?.let { "$it&download=fast" } ?: "download=fast"
        // joined from the link's raw text, so escapes such as a token's %2B are kept as given
        return substringBefore('#').substringBefore('?') + "?" + newQuery +
            (uri.rawFragment?.let { "#$it" } ?: "")
    }

    private fun getVideoLinkByDeviceType(video: NtVideo?): String? {
        return if (video == null) null else Utils.getVideoLinkFromNtObjectByDeviceType(video, true)
    }
}
