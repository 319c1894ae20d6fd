package ru.valvoro.models

import android.net.Uri
import android.util.Xml
import java.io.StringReader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import standin.StandInServer

/**
 * The ad server that the player config and the VOD ad link name, read by the ad SDK's VAST parser:
 * the creatives booked for a slot come in turn, and their tracking URLs are answered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdServerStandInTest {

    private fun vast(slot: String): VAST {
        StandInServer.shared()
        val url = "https://ads.broadcaster.example/vast?slot=$slot"
        val body = runBlocking { NetworkManager.getData(url, null).await() }
        val parser = Xml.newPullParser().apply { setInput(StringReader(body)); nextTag() }
        return VAST.parseVast(parser, url)
    }

    @Test
    fun creativesOfASlotComeInTurnWithTheirTracking() {
        val first = vast("preroll").pods.single()
        val second = vast("preroll").pods.single()
        assertEquals(setOf("juice-15", "bank-20"), setOf(first.ID, second.ID))
        val linear = first.creatives.single()
        assertTrue(Uri.parse(linear.mediaFiles.single().url).path!!.endsWith(".mp4"))
        assertTrue(linear.duration > 0)

        val start = linear.trackingEvents.first { it.type == TrackingEvent.EventType.start }.trackUrl!!
        var tracked = false
        NetworkManager.touch(Uri.parse(start), null) { success, _, _, _ -> tracked = success }
        assertTrue(tracked)
        // nothing is booked for this slot
        assertTrue(vast("overlay").pods.isEmpty())
    }
}
