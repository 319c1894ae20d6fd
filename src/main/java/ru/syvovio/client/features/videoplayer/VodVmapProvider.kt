/*
 * Builds a VMAP XML document for a video-on-demand item with one pre-roll, a duration-dependent
 * number of mid-rolls and one post-roll. getVmapForVod fills the link template from string
 * resources with a slot id and the encoded custom parameters, adds the breaks in playback order,
 * and serializes the Vmap with Simple XML. Mid-rolls are spaced evenly over the duration, and
 * those that fall before the given playback position are skipped.
 */
package ru.syvovio.client.features.videoplayer

import android.content.Context
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.min
import org.simpleframework.xml.Serializer
import org.simpleframework.xml.core.Persister
import ru.syvovio.client.R
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.ad.AdBreak
import ru.syvovio.client.model.ad.AdSource
import ru.syvovio.client.model.ad.AdTagURI
import ru.syvovio.client.model.ad.Vmap
import ru.syvovio.client.utils.L

// todo refactor
@Singleton
class VodVmapProvider @Inject constructor(
    @Application private val context: Context
) {
    /**
     * Format template filled with the slot id first and the encoded custom parameters second.
     */
    private val baseAdsLink = context.getString(R.string.ads_link)

    private val preRollSlot = context.getString(R.string.ntv_preroll_slot)
    private val midRollSlot = context.getString(R.string.ntv_midroll_slot)
    private val postRollSlot = context.getString(R.string.ntv_postroll_slot)

    @Throws(Exception::class)
    fun getVmapForVod(
        duration: Int,
        videoId: String,
        teleShowId: String,
        auth: String,
        position: Long
    ): String {
        // The whole query string is encoded as one value, so its & and = reach the link as %26 and
        // %3D.
        val customParams = "auth=$auth&video_id=$videoId&teleshow_id=$teleShowId".urlEncoded()

        val adBreaks = arrayListOf<AdBreak>()

        val preRollLink = baseAdsLink.format(preRollSlot, customParams).also {
            L.d("ads slot preRoll: $it")
        }
        adBreaks.add(getPreRollAdBreak(preRollLink))

        val midRollLink = baseAdsLink.format(midRollSlot, customParams).also {
            L.d("ads slot midRoll: $it")
        }
        // The position is passed so that mid-rolls already behind the viewer are left out.
        adBreaks.addAll(getMidRollAdBreaks(midRollLink, duration, position))

        val postRollLink = baseAdsLink.format(postRollSlot, customParams).also {
            L.d("ads slot postRoll: $it")
        }
        adBreaks.add(getPostRollAdBreak(postRollLink))

        val vmap = Vmap(adBreaksList = adBreaks)
        return vmap.writeToString()
    }

    private fun getPreRollAdBreak(preRollLink: String): AdBreak {
        val adSource = AdSource(
            id = "preroll_1",
            allowMultipleAds = true,
            followRedirects = true,
            adTagURI = AdTagURI(preRollLink)
        )

        return AdBreak(
            breakId = "preroll",
            offset = "start",
            breakType = "linear",
            adSource = adSource
        )
    }

    private fun getMidRollAdBreaks(
        midRollLink: String,
        duration: Int,
        position: Long
    ): List<AdBreak> {
        // Worked example: duration 3600 gives 3600 / 480 = 7, capped to 4, so timeStep is 900. The
        // loop then yields breaks at 900, 1800 and 2700 seconds.
        val midRollsCount = min(duration / MID_ROLL_INTERVAL_SECONDS, MAX_MID_ROLL_COUNT)

        // Durations under 960 seconds give a count below 2, so they get no mid-rolls.
        if (midRollsCount < MIN_MID_ROLL_COUNT) return emptyList()

        val adBreaks = mutableListOf<AdBreak>()
        val timeStep = duration / midRollsCount
        // Runs midRollsCount - 1 times, so no mid-roll is placed at the very end, where the
        // post-roll plays. For example, a duration of 960 yields a single break at 480 seconds.
        for (i in 0..(midRollsCount - 2)) {
            val offsetSec = timeStep * i + timeStep

            val offsetMs = offsetSec * 1000
            // The offset is in seconds and the position in milliseconds, hence the conversion; a
            // break exactly at the position is kept.
            if (offsetMs >= position) {
                adBreaks.add(getMidRollAdBreak(i, formatPosition(offsetSec), midRollLink))
            }
        }
        return adBreaks
    }

    private fun getMidRollAdBreak(
        index: Int,
        offset: String,
        midRollLink: String
    ): AdBreak {
        val adSource = AdSource(
            id = "midroll_$index",
            allowMultipleAds = true,
            followRedirects = true,
            adTagURI = AdTagURI(midRollLink)
        )

        return AdBreak(
            breakId = "midroll$index",
            offset = offset,
            breakType = "linear",
            adSource = adSource
        )
    }

    private fun getPostRollAdBreak(postRollLink: String): AdBreak {
        val adSource = AdSource(
            id = "postroll_1",
            allowMultipleAds = true,
            followRedirects = true,
            adTagURI = AdTagURI(postRollLink)
        )

        return AdBreak(
            breakId = "postroll",
            offset = "end",
            breakType = "linear",
            adSource = adSource
        )
    }

    @Suppress("SameParameterValue")
    private fun String.urlEncoded() = URLEncoder.encode(this, "utf-8")

    private fun Vmap.writeToString(): String {
        val out = ByteArrayOutputStream()
        val serializer: Serializer = Persister()
        // The Persister writes the XML from the Simple XML annotations on Vmap and its nested
        // types.
        serializer.write(this, out)
        // The bytes are decoded with the platform default charset.
        return out.toString()
    }

    private fun formatPosition(positionSeconds: Int): String {
        // Renders seconds as a time of day; for example, 2700 gives 00:45:00. Durations of 24
        // hours or more would wrap around to 00.
        return POSITION_DATE_FORMAT.format(Date(positionSeconds.toLong() * 1000))
    }

    private companion object {
        @Deprecated("Temp ads positioning logic")
        const val MID_ROLL_INTERVAL_SECONDS = 480

        @Deprecated("Temp ads positioning logic")
        const val MIN_MID_ROLL_COUNT = 2

        @Deprecated("Temp ads positioning logic")
        const val MAX_MID_ROLL_COUNT = 4

        @Deprecated("Temp ads positioning logic")
        val POSITION_DATE_FORMAT = SimpleDateFormat("HH:mm:ss", Locale.US).apply {
            // GMT has no offset, so zero seconds formats as 00:00:00 and the text matches the
            // offset on any device time zone.
            timeZone = TimeZone.getTimeZone("GMT")
        }
    }
}
