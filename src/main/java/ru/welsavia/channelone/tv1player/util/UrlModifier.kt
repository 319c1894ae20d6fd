package ru.welsavia.channelone.tv1player.util

import android.net.Uri
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils

/**
 * [BASE_URL]/playlist/[SDK_VERSION]/master.m3u8
 */
internal object UrlModifier {

    /**
     * Inserts the SDK version just before the last path segment, e.g. /a/master.m3u8 becomes
     * /a/<version>/master.m3u8; URLs with no path are returned unchanged.
     */
    fun addSdkVersionToUrl(url: String): String {
        val originalUri = Uri.parse(url)
        val pathSegments = originalUri.pathSegments.toMutableList()
        if (pathSegments.isEmpty()) return url
        pathSegments.add(pathSegments.size - 1, MustacheUtils.sdkVersion)
        val modifiedUri = originalUri.buildUpon().path(pathSegments.joinToString("/")).build()
        return modifiedUri.toString()
    }
}
