/*
 * Small string helpers for the player: hashing, Base64, URL macros through a resolver, error
 * titles, container extensions for streams and JSON parsing of socio-demographic data. The
 * decoding and parsing helpers log failures and return null instead of throwing.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Base64
import com.google.gson.Gson
import java.security.MessageDigest
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

object StringUtils {

    /**
     * Each digest byte becomes two lowercase hex digits, so the result is always 64 characters.
     */
    fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * NO_WRAP keeps the output on one line, with no line breaks.
     */
    fun base64Encode(text: String): String =
        Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    /**
     * Null when the text is not Base64.
     */
    fun base64Decode(text: String): String? = try {
        String(Base64.decode(text, Base64.DEFAULT))
    } catch (e: IllegalArgumentException) {
        Loggi.e("BASE64_DECODE_ERROR", e)
        null
    }

    /**
     * Without a resolver the URL is returned as it is.
     */
    fun replaceMustachesInUrl(url: String, apiMustacheResolver: ApiMustacheResolver?): String =
        apiMustacheResolver?.createValidUrl(url) ?: url

    /**
     * The error name with its numeric id, as statistics show it, e.g. "LS_6000".
     */
    fun createErrorTitle(errorId: ErrorId): String = "${errorId.name}_${errorId.errorId}"

    /**
     * The extension that tells ExoPlayer the container; null lets it look at the URL.
     */
    fun convertVideoTypeToExtension(videoType: VideoType): String? = when (videoType) {
        // Both MPD types share the mpd extension.
        VideoType.MPDP, VideoType.MPD -> "mpd"
        VideoType.HLS -> "m3u8"
        VideoType.UNKNOWN -> null
    }

    fun toSocioDemographics(json: String): SocioDemographic? = try {
        // A new Gson is made for each call; any failure, not only malformed JSON, is logged and
        // yields null.
        Gson().fromJson(json, SocioDemographic::class.java)
    } catch (e: Exception) {
        Loggi.e("SOCDEM_PARSE_ERROR", e)
        null
    }
}
