/*
 * Maps a DRM scheme name from the config to the UUID that ExoPlayer needs, and fails with
 * ExoPlayer's own exception.
 */
package ru.welsavia.channelone.tv1player.util

import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.util.Util
import java.util.UUID

object DrmUtils {

    /**
     * Scheme names in lower case, the form that ExoPlayer's Util.getDrmUuid recognises.
     */
    enum class DrmScheme(val schemeName: String) {
        WIDEVINE("widevine"),
        PLAYREADY("playready"),
        CLEARKEY("clearkey")
    }

    /**
     * A null name, or one that Util.getDrmUuid does not recognise, throws UnsupportedDrmException
     * with REASON_UNSUPPORTED_SCHEME instead of returning null.
     */
    @Throws(UnsupportedDrmException::class)
    fun getDrmUuid(drmScheme: String?): UUID =
        drmScheme?.let { Util.getDrmUuid(it) }
            ?: throw UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME)
}
