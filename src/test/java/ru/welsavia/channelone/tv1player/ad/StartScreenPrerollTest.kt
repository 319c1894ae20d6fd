/*
 * Runs the whole app on its channel list. choose() waits for a channel's row, taps it, finds the
 * player fragment nested under the start screen, and wraps the view model's listener so advert and
 * error calls are written to `events` while still reaching the screen. waitFor runs the main
 * looper in step with real time until the player's content type turns to advert and then back to
 * main. The midroll test edits the server's data file to put an ad break in the current minute,
 * restores the file in finally, and compares the ad server's counts from before and after the
 * break.
 */
package ru.welsavia.channelone.tv1player.ad

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.URL
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.R
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.valvoro.ValvoroFragment
import ru.syvovio.client.features.valvoro.adapter.ValvoroChannelsAdapter
import ru.syvovio.client.features.valvoro.adapter.ValvoroListItem
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener
import ru.welsavia.channelone.tv1player.ui.ValvoroTVPlayerViewModel
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * A channel picked on the app's start screen plays the preroll that the stand-in ad server books
 * for its config's preroll position, then the channel.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreenPrerollTest {

    /**
     * The wrapping listener writes here while waitFor and the asserts read. The copy-on-write list
     * gives each read a consistent snapshot.
     */
    private val events = CopyOnWriteArrayList<String>()

    @Test
    fun channelFromTheStartScreenPlaysItsPrerollThenTheBroadcast() {
        val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        val viewModel = choose(controller.get(), "syvovio-kino")

        waitFor { viewModel.valvoroTVPlayer?.getContentType() is VideoPlayer.ContentType.ADVERT }
        // The longer limit covers the preroll playing for its full length on the looper clock.
        waitFor(60_000) { viewModel.valvoroTVPlayer?.getContentType() is VideoPlayer.ContentType.MAIN }
        // "advert true" marks the ad starting and "advert false" its end; no error event may
        // appear.
        assertEquals(listOf("advert true", "advert false"), events)
        // After the ad, the player plays the channel's own live stream.
        assertTrue(viewModel.valvoroTVPlayer!!.playerDataSource.sourceInfo.stream.url.contains("/live/syvovio-kino/"))
        // the player's servers and buses are process-wide: released before the next test
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun adBreakInTheDataPlaysAMidrollInTheBroadcast() {
        // the data puts a break on the channel from the start of this minute: the live picture,
        // which runs a little behind, reaches it
        val file = File("stubs/server/data/player.json")
        // The file is rewritten in place, so its original text is kept here and written back in
        // finally, even if an assert fails.
        val data = file.readText()
        val player = JSONObject(data)
        player.getJSONObject("ad_breaks").getJSONArray("syvovio-kino")
            .put(JSONObject().put("minute", ZonedDateTime.now(ZoneId.of("Europe/Moscow")).minute).put("duration_sec", 300))
        file.writeText(player.toString())
        try {
            val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
            val viewModel = choose(controller.get(), "syvovio-kino")
            // Two events mean the preroll has already come and gone, and MAIN means the channel is
            // back, so the counts taken next are a clean baseline.
            waitFor(60_000) { events.size == 2 && viewModel.valvoroTVPlayer?.getContentType() is VideoPlayer.ContentType.MAIN }
            val before = adCounts()

            // the midroll position's creative plays when the stream's time is in the break (the SDK
            // lets 30 s pass after an ad first), then the broadcast again
            waitFor(120_000) { viewModel.valvoroTVPlayer?.getContentType() is VideoPlayer.ContentType.ADVERT }
            // Equality with STARTED means a main stream that is still preparing doesn't end the
            // wait.
            waitFor(60_000) { viewModel.valvoroTVPlayer?.getContentType() == VideoPlayer.ContentType.MAIN(VideoPlayer.State.STARTED) }
            assertEquals(listOf("advert true", "advert false", "advert true", "advert false"), events)
            // it came from the ad server's midroll slot, and its tracking pings reached the server
            val after = adCounts()
            // optInt gives 0 for a slot with no entry, so a first midroll request still counts as
            // an increase.
            assertTrue(after.getJSONObject("slots").optInt("midroll") > before.getJSONObject("slots").optInt("midroll"))
            // Impressions are summed over every creative, so any creative's tracked impression
            // counts.
            assertTrue(after.getJSONObject("events").count("impression") > before.getJSONObject("events").count("impression"))
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            file.writeText(data)
        }
    }

    /** Taps the channel's row on the start screen and notes the advert calls of the player it opens. */
    private fun choose(activity: RootActivity, code: String): ValvoroTVPlayerViewModel {
        // The start screen may sit inside another fragment, so find searches nested managers as
        // well.
        val start = activity.supportFragmentManager.find(ValvoroFragment::class.java)!!
        val recycler = start.requireView().findViewById<RecyclerView>(R.id.recycler)
        var row = -1
        // The list loads asynchronously. Each pass looks up the row and scrolls to it so the
        // RecyclerView binds it, and the wait ends once a view holder exists at that position.
        waitFor {
            row = (recycler.adapter as ValvoroChannelsAdapter).currentList
                .indexOfFirst { (it as? ValvoroListItem.ValvoroChannel)?.code == code }
            if (row >= 0) recycler.scrollToPosition(row)
            row >= 0 && recycler.findViewHolderForAdapterPosition(row) != null
        }
        recycler.findViewHolderForAdapterPosition(row)!!.itemView.performClick()

        var fragment: ValvoroTVPlayerFragment? = null
        // The player fragment sits under the start screen's child manager. isAdded skips one still
        // being attached, and also passes the match out to `fragment`.
        waitFor { start.childFragmentManager.find(ValvoroTVPlayerFragment::class.java)?.takeIf { it.isAdded }.also { fragment = it } != null }
        val viewModel = fragment!!.viewModel
        // the screen's own listener keeps its calls; these are only noted on the way
        val screen = viewModel.externalListeners.valvoroTVPlayerListener
        // externalListeners is replaced with a copy holding the new listener. Delegation by screen
        // forwards every other callback unchanged.
        viewModel.externalListeners = viewModel.externalListeners.copy(valvoroTVPlayerListener = object : ValvoroTVPlayerListener by screen {
            override fun onAdvertValvoroTVPlayer(advert: Boolean) {
                events += "advert $advert"
                screen.onAdvertValvoroTVPlayer(advert)
            }

            override fun onErrorValvoroTVPlayer(msg: String?, code: VideoPlayer.ErrorCode?) {
                events += "error $code"
                screen.onErrorValvoroTVPlayer(msg, code)
            }
        })
        return viewModel
    }

    /** The stand-in ad server's counts: the slots asked for and each creative's tracked events. */
    private fun adCounts() = JSONObject(URL("https://ads.broadcaster.example/track").readText())

    /**
     * Keys look like creative and event joined by a colon. For example, "a:impression"=2 and
     * "b:impression"=1 give 3.
     */
    private fun JSONObject.count(event: String) = keys().asSequence().filter { it.endsWith(":$event") }.sumOf { getInt(it) }

    private fun <T : Fragment> FragmentManager.find(type: Class<T>): T? =
        fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else it.childFragmentManager.find(type) }

    /**
     * Runs the main looper while Robolectric's clock moves as much as real time does: the servers
     * answer on real threads and the ad plays for its length on that clock.
     */
    private fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        // Hard wall-time limit; the failure message includes the events seen so far.
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.nanoTime()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms; $events" }
            Thread.sleep(10)
            val now = System.nanoTime()
            // The looper clock moves by the real elapsed time only, so ad lengths and load
            // timeouts match what the servers' real threads see.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last))
            last = now
        }
    }
}
