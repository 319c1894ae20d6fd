/*
 * Checks the VMAP document that VodVmapProvider builds for a VOD: the ad breaks it lists for a
 * given duration and resume position, and the pre-roll's ad-tag URL, which is then fetched from
 * the ad server.
 */
package ru.syvovio.client.features.videoplayer

import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VodVmapProviderTest {

    private val provider = VodVmapProvider(RuntimeEnvironment.getApplication())

    /** Each break as "offset id", in document order. */
    private fun breaks(vmap: String) = Regex("<vmap:AdBreak[^>]*>").findAll(vmap).map { tag ->
        fun attr(name: String) = Regex("""$name="([^"]*)"""").find(tag.value)!!.groupValues[1]
        "${attr("timeOffset")} ${attr("breakId")}"
    }.toList()

    @Test
    fun breaksFollowTheDurationSkipThosePastTheResumePointAndTagTheAdServer() {
        // 30 minutes: a pre-roll, mid-rolls at 10 and 20 minutes, a post-roll
        val vmap = provider.getVmapForVod(1800, "2002", "77", "1", 0)
        // The duration is in seconds, and mid-rolls come every 600 seconds, numbered from 0. The
        // resume position is in milliseconds, so 660_000 is 11 minutes, which is past the 00:10:00
        // break.
        assertEquals(listOf("start preroll", "00:10:00 midroll0", "00:20:00 midroll1", "end postroll"), breaks(vmap))
        // resumed at 11 minutes: the first mid-roll is not played again
        assertEquals(listOf("start preroll", "00:20:00 midroll1", "end postroll"), breaks(provider.getVmapForVod(1800, "2002", "77", "1", 660_000)))
        // 15 minutes is too short for mid-rolls
        assertEquals(listOf("start preroll", "end postroll"), breaks(provider.getVmapForVod(900, "2002", "77", "1", 0)))

        // The non-greedy match takes the first CDATA that contains slot=preroll. In the expected
        // URL the arguments "1", "2002" and "77" appear as auth, video_id and teleshow_id inside
        // puid, with = and & percent-encoded as %3D and %26.
        val tag = Regex("""<!\[CDATA\[(.*?slot=preroll.*?)]]>""").find(vmap)!!.groupValues[1]
        assertEquals(
            "https://ads.broadcaster.example/vast?slot=preroll&puid=auth%3D1%26video_id%3D2002%26teleshow_id%3D77",
            tag
        )
        // the ad server answers the tag with a pre-roll creative
        assertTrue(URL(tag).readText().contains("<Linear"))
    }
}
