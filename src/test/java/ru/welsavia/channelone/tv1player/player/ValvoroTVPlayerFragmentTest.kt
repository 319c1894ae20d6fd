/*
 * Each test shows the live player fragment from PlayerLiveFragmentBuilder inside a Robolectric
 * FragmentActivity. It then polls with waitFor until the view model, the player and the stream URL
 * reach the expected state, and it drives the player by clicking panel views. startServers runs
 * before each test, and closePlayer tears the activity down afterwards. The stream URL read
 * through streamUrl tells which content the player switched to: live, DVR, VOD, or the config
 * chosen by a reserve beat.
 */
package ru.welsavia.channelone.tv1player.player

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import java.time.Duration
import kotlin.math.abs
import java.util.Base64
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Timeline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.syvovio.client.features.videoplayer.playing
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.ui.ContentMode
import ru.welsavia.channelone.tv1player.ui.ProgramsListAdapter
import ru.welsavia.channelone.tv1player.ui.RecordedBroadcastsView
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.ui.ViewModelState
import standin.StandInServer

/**
 * The live player as the start screen builds it, against the stand-in player servers: config,
 * orbit, balancer, EPG. The picture is not decoded here; the player is followed until its stream
 * plays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ValvoroTVPlayerFragmentTest {

    /**
     * The channel config that every test opens except the failure test.
     */
    private val channelConfig = "https://player.broadcaster.example/config/ntv.json"
    /**
     * Set by show() so closePlayer can end the activity; it stays null when a test never shows a
     * fragment.
     */
    private var activity: ActivityController<FragmentActivity>? = null

    @Before
    fun startServers() {
        StandInServer.shared()
        ValvoroSDK.init(RuntimeEnvironment.getApplication())
    }

    /**
     * The player's buses are process-wide, so each test's player is released before the next.
     */
    @After
    fun closePlayer() {
        // Runs the lifecycle steps in order: pause, stop, destroy. The chain does nothing when no
        // activity was shown.
        activity?.pause()?.stop()?.destroy()
        // Runs main-looper tasks posted during teardown so that they finish inside this test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun channelPlayerLoadsConfigAndShowsProgrammeControlsAndQualities() {
        val fragment = openPlayer(channelConfig)

        waitFor { fragment.viewModel.state.value is ViewModelState.Ready }
        val programme = waitForProgramme(fragment)
        assertEquals(ContentMode.Live, fragment.viewModel.getCurrentContentMode())
        // The panel shows the first of the programme's titles, which appears only because
        // openPlayer turns program titles on.
        assertEquals(programme.titles.first().title, fragment.panelText(R.id.program_title))
        waitFor { streamUrl(fragment).contains("/live/ntv/") }
        // Playback is awaited only after the live stream URL is in place, so it is checked on that
        // stream and not on an earlier one.
        waitFor { fragment.isPlaying() }
        assertEquals(VideoPlayer.State.STARTED, fragment.viewModel.valvoroTVPlayer!!.state)

        fragment.viewModel.showQualityControl()
        val dialog = waitForDialog()
        // The stand-in's stream has no video track, so every quality is offered, Auto last.
        assertEquals(Quality.list.size, dialog.listView.adapter.count)
        assertEquals("Авто", dialog.listView.adapter.getItem(Quality.list.size - 1))
    }

    @Test
    fun watchFromBeginningSwitchesToDvrAndGoLiveReturns() {
        val fragment = openPlayer(channelConfig)
        val programme = waitForProgramme(fragment)
        waitFor { streamUrl(fragment).contains("/live/") }

        fragment.liveStreamVideoPanel.findViewById<View>(R.id.watch_from_beginning_button).performClick()
        // After the click, the player's source switches to a DVR URL of the same channel.
        waitFor { streamUrl(fragment).contains("/dvr/ntv/") }
        assertTrue(fragment.viewModel.getCurrentContentMode() is ContentMode.Dvr)
        // It plays from the programme's start: the stream's time is the window's start plus the position.
        waitFor {
            val player = fragment.simpleExoPlayerView!!.player!!
            // An empty timeline counts as a window starting at 0.
            val windowStart = player.currentTimeline.takeUnless { it.isEmpty }?.getWindow(0, Timeline.Window())?.windowStartTimeMs ?: 0
            // The programme id is read as its start in seconds. For id "5000", the stream time
            // must lie within 12 000 ms of 5 000 000 ms, that is strictly between 4 988 000 and 5
            // 012 000.
            fragment.isPlaying() && abs(windowStart + player.currentPosition - programme.programId.toLong() * 1000) < 12_000
        }
        assertEquals(View.VISIBLE, fragment.liveStreamVideoPanel.findViewById<View>(R.id.go_live_button).visibility)

        fragment.liveStreamVideoPanel.findViewById<View>(R.id.go_live_button).performClick()
        // Going live swaps the source back to the live URL and sets the content mode back to Live.
        waitFor { streamUrl(fragment).contains("/live/ntv/") }
        assertEquals(ContentMode.Live, fragment.viewModel.getCurrentContentMode())
    }

    @Test
    fun recordedBroadcastsListOpensAPastProgramme() {
        val fragment = openPlayer(channelConfig)
        waitForProgramme(fragment)
        waitFor { streamUrl(fragment).contains("/live/") }

        fragment.liveStreamVideoPanel.findViewById<View>(R.id.recordedBroadcasts).performClick()
        val list = fragment.requireView().findViewById<RecordedBroadcastsView>(R.id.valvoro_recorded_broadcasts)
        waitFor { list.visibility == View.VISIBLE }
        val recycler = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<RecyclerView>().first()
        val adapter = recycler.adapter as ProgramsListAdapter
        // Picks the last programme with a non-empty VOD balancer; last throws
        // NoSuchElementException when no programme has one.
        val past = (0 until adapter.itemCount).last { !adapter.getProgram(it).vod?.balancer.isNullOrEmpty() }
        val chosen = adapter.getProgram(past)
        recycler.scrollToPosition(past)
        // scrollToPosition only requests the scroll. The holder exists once the recycler has laid
        // that position out, so the click waits for it.
        waitFor { recycler.findViewHolderForAdapterPosition(past) != null }
        recycler.findViewHolderForAdapterPosition(past)!!.itemView.performClick()

        waitFor { streamUrl(fragment).contains("/vod/ntv/${chosen.programId}") }
        assertEquals(ContentMode.Vod(fragment.viewModel.getCurrentProgram()), fragment.viewModel.getCurrentContentMode())
        assertEquals(chosen.programId, fragment.viewModel.getCurrentProgram().programId)
        assertEquals(View.GONE, list.visibility)
        waitFor { fragment.isPlaying() }
    }

    @Test
    fun reserveBeatChoosesTheConfigThatPlays() {
        val vLight = "https://player.broadcaster.example/vlight/syvovio-kino"
        // The token is the Base64 of a JSON object whose vlight entry names the beat and unbeat
        // URLs of the syvovio-kino reserve.
        val token = Base64.getEncoder().encodeToString(
            """{"vlight": {"vlbeat": "$vLight/beat", "vlunbeat": "$vLight/unbeat"}}""".toByteArray()
        )
        val fragment = PlayerLiveFragmentBuilder().apply {
            buildWithRemoteConfig(channelConfig)
            setVlight(token)
        }.result!!
        show(fragment)

        // The channel's reserve is not locked, so its beat names the config to play instead of the given one.
        waitFor { streamUrl(fragment).contains("/live/syvovio-kino/") }
    }

    @Test
    fun failedRemoteConfigShowsTheErrorDialog() {
        var reported: VideoPlayer.ErrorCode? = null
        val fragment = PlayerLiveFragmentBuilder().apply {
            buildWithRemoteConfig("https://player.broadcaster.example/config/no-such-channel.json")
        }.result!!
        // The listener is set before show, so an error reported during loading reaches it.
        // Delegating to Empty leaves every other callback to Empty.
        fragment.setValvoroTVPlayerListener(object : ValvoroTVPlayerListener by ValvoroTVPlayerListener.Empty {
            override fun onErrorValvoroTVPlayer(msg: String?, code: VideoPlayer.ErrorCode?) {
                reported = code
            }
        })
        show(fragment)

        val dialog = waitForDialog()
        assertEquals(VideoPlayer.ErrorCode.NETWORK, reported)
        // The dialog's message ends with the error code in parentheses, here 1000.
        assertTrue(shadowOf(dialog).message.toString().endsWith("(1000)"))
        // The view model is still Loading when the error dialog shows.
        assertTrue(fragment.viewModel.state.value is ViewModelState.Loading)
    }

    private fun openPlayer(configUrl: String): ValvoroTVPlayerFragment {
        val fragment = PlayerLiveFragmentBuilder().apply {
            // Program titles are turned on so that panelText(R.id.program_title) has text to
            // compare.
            isProgramTitleVisible(true)
            buildWithRemoteConfig(configUrl)
        }.result!!
        show(fragment)
        return fragment
    }

    private fun show(fragment: ValvoroTVPlayerFragment) {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The host app's theme is an AppCompat one, which the list's image views need.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        // setup() takes the activity through create, start and resume, so the theme must be set
        // before this call.
        controller.setup()
        activity = controller
        // commitNow adds the fragment synchronously, so its view exists when show returns.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    private fun waitForProgramme(fragment: ValvoroTVPlayerFragment): Program {
        waitFor { fragment.viewModel.currentProgram.value.programId.isNotEmpty() }
        return fragment.viewModel.currentProgram.value
    }

    private fun waitForDialog(): AlertDialog {
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Returns an empty string while there is no player, while its state is NULL, or while reading
     * its source throws. That way, contains checks inside waitFor keep polling instead of failing.
     */
    private fun streamUrl(fragment: ValvoroTVPlayerFragment): String =
        fragment.viewModel.valvoroTVPlayer?.takeIf { it.state != VideoPlayer.State.NULL }
            ?.let { runCatching { it.playerDataSource.sourceInfo.stream.url }.getOrNull() }.orEmpty()

    /** The stream's player is ready and told to play. */
    private fun ValvoroTVPlayerFragment.isPlaying() =
        simpleExoPlayerView?.player.playing()

    private fun ValvoroTVPlayerFragment.panelText(id: Int) =
        liveStreamVideoPanel.findViewById<TextView>(id).text.toString()

    /**
     * The servers answer on real threads while main-thread delays follow Robolectric's clock, so
     * both move on together.
     */
    private fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        // The condition runs on the test thread before any waiting, so a condition that is already
        // true returns at once. The 20 000 ms default is wall-clock time. Each round advances the
        // main looper by 20 ms and sleeps 20 ms of real time. On timeout, check throws
        // IllegalStateException naming the limit.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
