/*
 * Helpers that guess a media MIME type from a URL, plus small MIME and AdsManager checks.
 */
package ru.syvovio.client.player.helpers

import com.google.android.exoplayer2.util.MimeTypes
import ru.syvovio.client.player.ads.AdsManager

object PlayerUtils {

    fun defineMimeTypeByUrl(url: String): String {
        // The greedy .* makes the last of the three tokens win: for "a.mp4/index.m3u8?x", group 1
        // is m3u8. Any match has exactly two groups.
        val result = ".*.(mpd|m3u8|mp4)"
            .toRegex()
            .find(url)
        // No recognizable extension: treat as progressive mp4
        if (result == null || result.groups.size != 2)
            return MimeTypes.APPLICATION_MP4

        val openTag = result.groups[1]?.value

        return when (openTag) {
            "m3u8" -> MimeTypes.APPLICATION_M3U8
            "mpd" -> MimeTypes.APPLICATION_MPD
            "mp4" -> MimeTypes.APPLICATION_MP4
            else -> MimeTypes.APPLICATION_MPD
        }
    }

    fun String.isAdaptive(): Boolean =
        this == MimeTypes.APPLICATION_MPD || this == MimeTypes.APPLICATION_M3U8

    fun AdsManager.instanceIfInitialized(): AdsManager? =
        if (isInitialized()) this else null
}
