/*
 * Runs RootActivity's start screen, ValvoroFragment, end to end. It reads the channel rows from
 * the view model, clicks rows and player controls, and checks which stream URL the player is on.
 * The player is the child fragment tagged player_tag: a StreamPlayerFragment for the app's own and
 * thematic channels, a ValvoroTVPlayerFragment for partner channels. All waiting goes through the
 * local waitFor, and touches are sent as MotionEvents through the root view at screen coordinates,
 * so they reach whichever view is drawn there; each test destroys its activity before it ends.
 */
package ru.syvovio.client.features.valvoro

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import java.time.Duration
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.syvovio.client.R
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.valvoro.adapter.ValvoroListItem
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem
import ru.syvovio.client.features.valvoro.widget.ValvoroChannelView
import ru.syvovio.client.features.videoplayer.assertShows
import ru.syvovio.client.features.videoplayer.playing
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerFragment
import ru.syvovio.client.model.ValvoroProgram
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.welsavia.channelone.tv1player.util.TimeUtils

/** The start screen as the app opens it, against the stand-in channel and player servers. */
@RunWith(RobolectricTestRunner::class)
class ValvoroFragmentTest {

    @Test
    fun startScreenPlaysTheAppsChannelListsChannelsWithSchedulesAndPlaysTheChosenOne() {
        val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        val activity = controller.get()
        // The start screen is the single fragment in the last container of fragmentMaster.
        val screen = (activity.fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments.single() as ValvoroFragment
        // Rows are read only once the view model reports Success.
        waitFor { screen.viewModel.state.value is ValvoroViewModel.State.Success }
        val items = (screen.viewModel.state.value as ValvoroViewModel.State.Success).items
        // The app's own channel takes the place of the partner channel "ntv"; its thematic channels follow the partner ones.
        val codes = items.map { (it as? ValvoroListItem.ValvoroChannel)?.code ?: (it as? ValvoroListItem.NtvChannel)?.code }
        // Each item's code, whichever of the two row types it is; other items map to null and are
        // dropped here.
        assertEquals(listOf("ntv", "syvovio-kino", "syvovio-sport", "serial", "hit"), codes.filterNotNull())
        val channels = items.filterIsInstance<ValvoroListItem.ValvoroChannel>()

        // At start the app's own channel plays its live stream; pause and play change that.
        assertStreamPlays(screen, "/dvr/syvovio/")
        // The ExoPlayer behind the stream fragment, checked after each pause and play click.
        val exo = streamPlayer(screen)!!
        // The play/pause button is ExoPlayer UI's exo_play_pause inside the stream player's view.
        val playPause = (screen.childFragmentManager.findFragmentByTag("player_tag") as StreamPlayerFragment).requireView()
            .findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play_pause)
        playPause.performClick()
        // A pause leaves playWhenReady false; the next click must resume playback.
        waitFor { !exo.playWhenReady }
        playPause.performClick()
        waitFor { exo.playing() }

        // Each partner row loads its own schedule strip, the programme on air marked with its progress.
        val row = { code: String -> row(screen, code) }
        // row scrolls the list to the channel and returns its view only once it is laid out, so
        // every lookup is waited for.
        waitFor { row("syvovio-sport") != null }
        val strip = row("syvovio-sport")!!.findViewById<RecyclerView>(R.id.recycler)
        // The strip becomes visible only after its schedule has loaded.
        waitFor { strip.visibility == View.VISIBLE && strip.childCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val schedule = (strip.adapter as ListDelegationAdapter<List<ValvoroScheduleItem>>).items!!
        // Exactly one Program in the adapter's items may be on air.
        val onAir = schedule.filterIsInstance<ValvoroScheduleItem.Program>().single { it.airType == ValvoroProgram.AirType.ON_AIR }
        // The card on screen whose title is the on-air programme's; single() fails if it is not
        // laid out or shows twice.
        val card = (0 until strip.childCount).map { strip.getChildAt(it) }
            .single { it.findViewById<TextView?>(R.id.text_title)?.text == onAir.title }
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.progress).visibility)

        // Choosing the channel plays it in the SDK player, from its remote config, with its programme.
        row("syvovio-sport")!!.performClick()
        waitFor { screen.childFragmentManager.findFragmentByTag("player_tag") is ValvoroTVPlayerFragment }
        val player = screen.childFragmentManager.findFragmentByTag("player_tag") as ValvoroTVPlayerFragment
        // The partner player gets the channel's config as its arg_remote_config_url argument.
        assertEquals(channels.single { it.code == "syvovio-sport" }.config, player.requireArguments().getString("arg_remote_config_url"))
        assertEquals("Сывовио Спорт", screen.requireView().findViewById<TextView>(R.id.text_tv_channel_title).text)
        // programId stays empty until the player has loaded its current programme.
        waitFor { player.viewModel.currentProgram.value.programId.isNotEmpty() }
        // The player's first title must match the on-air programme from the schedule strip.
        assertEquals(onAir.title, player.viewModel.currentProgram.value.titles.first().title)
        assertTrue(player.liveStreamVideoPanel.findViewById<View>(R.id.fullscreen) != null)
        // simpleExoPlayerView may still be null while the player sets up; the extension takes a
        // nullable player.
        waitFor { player.simpleExoPlayerView?.player.playing() }

        // Each thematic row opens its own stream.
        waitFor { row("serial") != null }
        row("serial")!!.performClick()
        // The serial channel is expected on a DVR path, the hit channel below on a live path.
        assertStreamPlays(screen, "/dvr/serial/")
        waitFor { row("hit") != null }
        row("hit")!!.performClick()
        assertStreamPlays(screen, "/live/hit/")

        // The player's buses are process-wide: release it before the next test.
        controller.pause().stop().destroy()
        // Runs what the teardown posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun partnerPlayerOnAPhoneSeeksByDragAndHasEveryControlOnScreen() {
        val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        val activity = controller.get()
        val screen = (activity.fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments.single() as ValvoroFragment
        // Waits for both the Success state and a laid-out sport row before clicking it.
        waitFor { screen.viewModel.state.value is ValvoroViewModel.State.Success && row(screen, "syvovio-sport") != null }
        row(screen, "syvovio-sport")!!.performClick()
        waitFor { screen.childFragmentManager.findFragmentByTag("player_tag") is ValvoroTVPlayerFragment }
        val player = screen.childFragmentManager.findFragmentByTag("player_tag") as ValvoroTVPlayerFragment
        // Read afresh each time, as the player may change between live and DVR playback.
        val exo = { player.simpleExoPlayerView?.player }
        val plays = { stream: String -> exo().plays(stream) }
        val panel = player.liveStreamVideoPanel
        val seekBar = panel.findViewById<SeekBar>(R.id.seekbar)
        // Controls that must lie fully on screen in live mode; go_live_button joins them in DVR.
        val controls = listOf(R.id.watch_from_beginning_button, R.id.recordedBroadcasts, R.id.qualityButton, R.id.favorites, R.id.mute, R.id.fullscreen)
        // progress > 0 means the bar already shows time into the programme before any drag.
        waitFor { plays("/live/syvovio-sport/") && seekBar.isEnabled && seekBar.progress > 0 }

        // The bar has room of its own and every control of the panel lies inside the screen.
        showControls(panel)
        // The bar must take more than half the window's width.
        assertTrue("seek bar ${seekBar.width} px", seekBar.width > activity.window.decorView.width / 2)
        controls.forEach { assertOnScreen(panel.findViewById(it)) }

        // Dragging the bar back into the programme, past the live stream's window, plays the DVR stream from that point.
        // The point a quarter into the aired part lies past that window (30 s in the stand-in's config) once the bar is a minute in.
        waitFor(120_000) { seekBar.progress >= 60 }
        showControls(panel)
        val start = TimeUtils.iso8601ToUtcMillis(player.viewModel.currentProgram.value.start_dt_iso8601)!!
        // Progress counts seconds from the programme start: at progress 80 the drag aims at 20,
        // and if the bar lands on 20 the target is the start plus 20 000 ms; the value the bar
        // actually lands on is used, not the one asked for.
        val target = start + drag(seekBar, seekBar.progress / 4) * 1000L
        waitFor {
            val window = exo()?.currentTimeline?.takeUnless { it.isEmpty }?.getWindow(0, Timeline.Window())
            // The player's position is window start plus current position, and it must come within
            // 12 s of the target on the DVR stream.
            plays("/dvr/syvovio-sport/") && abs(window!!.windowStartTimeMs + exo()!!.currentPosition - target) < 12_000
        }

        // In DVR «Прямой эфир» is on screen as well and each control does its job when tapped.
        showControls(panel)
        (controls + R.id.go_live_button).forEach { assertOnScreen(panel.findViewById(it)) }
        // go_live_button returns playback to the live stream.
        tap(panel, R.id.go_live_button)
        waitFor { plays("/live/syvovio-sport/") }
        tap(panel, R.id.watch_from_beginning_button)
        waitFor { plays("/dvr/syvovio-sport/") }
        tap(panel, R.id.qualityButton)
        // Quality opens an AlertDialog, dismissed so the next taps reach the panel.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        tap(panel, R.id.favorites)
        // This test never signs in, and favourites is expected to open the subs_need_auth_dlg
        // dialog, dismissed again before going on.
        waitFor { screen.childFragmentManager.findFragmentByTag("subs_need_auth_dlg") != null }
        (screen.childFragmentManager.findFragmentByTag("subs_need_auth_dlg") as DialogFragment).dismiss()
        assertShows(panel, R.id.mute, R.drawable.exo_styled_controls_not_muted)
        tap(panel, R.id.mute)
        // Mute sets the player volume to 0 and swaps the icon.
        waitFor { exo()?.volume == 0f }
        assertShows(panel, R.id.mute, R.drawable.exo_styled_controls_muted)
        assertShows(panel, R.id.fullscreen, R.drawable.ic_enter_fullscreen)
        tap(panel, R.id.fullscreen)
        // Fullscreen is checked both on the screen's fullscreenService and by the icon.
        waitFor { screen.fullscreenService.fullscreenEnabled }
        assertShows(panel, R.id.fullscreen, R.drawable.ic_exit_fullscreen)
        tap(panel, R.id.recordedBroadcasts)
        // Recorded broadcasts opens a list inside the player's own view.
        waitFor { player.requireView().findViewById<View>(ru.welsavia.channelone.tv1player.R.id.valvoro_recorded_broadcasts).isShown }

        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The start screen's row of the channel [code], scrolled into view. */
    private fun row(screen: ValvoroFragment, code: String): ValvoroChannelView? {
        val items = (screen.viewModel.state.value as ValvoroViewModel.State.Success).items
        val position = items.indexOfFirst { (it as? ValvoroListItem.ValvoroChannel)?.code == code || (it as? ValvoroListItem.NtvChannel)?.code == code }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        // scrollToPosition only requests a scroll; the row is then looked up among the current
        // children by adapter position, so null comes back until layout has run.
        list.scrollToPosition(position)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ValvoroChannelView>()
            .singleOrNull { list.getChildAdapterPosition(it) == position }
    }

    /** A tap on the player shows its hidden controls, as a user brings them back. */
    private fun showControls(panel: View) {
        val controls = panel.findViewById<View>(R.id.seek_bar_panel)
        // Taps near the panel's top-left corner while the controls are hidden, then waits until
        // they are shown with no pending layout, so positions read afterwards are final.
        waitFor {
            if (!controls.isShown) touchAt(panel, 8f, 8f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            controls.isShown && !controls.isLayoutRequested
        }
    }

    /** A finger's tap on the middle of the control [id], where the screen shows it. */
    private fun tap(panel: View, id: Int) {
        showControls(panel)
        val view = panel.findViewById<View>(id)
        // Touches the centre of the view's own bounds; touchAt adds the view's screen location.
        touchAt(view, view.width / 2f, view.height / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
    }

    /** A finger puts down on the bar's thumb, moves to [progress] and lifts; gives the progress it was let go at. */
    private fun drag(bar: SeekBar, progress: Int): Int {
        // Maps progress to an x inside the padded track: with width 1000, padding 20 on each side
        // and max 200, progress 50 gives 20 + 960 × 50 / 200 = 260.
        val x = { p: Int -> bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * p / bar.max.toFloat() }
        val (from, to) = x(bar.progress) to x(progress)
        // The finger goes down where the thumb is now, then ten MOVE steps slide it to the target
        // before it lifts.
        touchAt(bar, from, bar.height / 2f, MotionEvent.ACTION_DOWN)
        (1..10).forEach { touchAt(bar, from + (to - from) * it / 10, bar.height / 2f, MotionEvent.ACTION_MOVE) }
        touchAt(bar, to, bar.height / 2f, MotionEvent.ACTION_UP)
        // The bar's progress after release, which the caller bases its target on.
        return bar.progress
    }

    /** Sends [actions] at the point ([x], [y]) of [view] through the window, as the screen's touches arrive. */
    private fun touchAt(view: View, x: Float, y: Float, vararg actions: Int) {
        // Screen location of the view, added to x and y because the events are dispatched from the
        // root view.
        val location = IntArray(2).also { view.getLocationOnScreen(it) }
        actions.forEach {
            // Down time and event time are both the current uptime, with no meta state.
            val event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, location[0] + x, location[1] + y, 0)
            view.rootView.dispatchTouchEvent(event)
            // Recycled after dispatch, returning the event that obtain() took from the pool.
            event.recycle()
        }
    }

    /**
     * Fails unless the view is shown, has a width and lies wholly inside the root view; the
     * message names the view by its resource entry name, with its position and size.
     */
    private fun assertOnScreen(view: View) {
        val location = IntArray(2).also { view.getLocationOnScreen(it) }
        val screen = view.rootView
        assertTrue(
            "${view.resources.getResourceEntryName(view.id)} at ${location.toList()}, ${view.width}x${view.height}",
            view.isShown && view.width > 0 && location[0] >= 0 && location[1] >= 0 &&
                location[0] + view.width <= screen.width && location[1] + view.height <= screen.height,
        )
    }

    /**
     * The ExoPlayer behind the StreamPlayerFragment's video_view, or null when the fragment under
     * player_tag is another kind or has no view.
     */
    private fun streamPlayer(screen: ValvoroFragment) = (screen.childFragmentManager.findFragmentByTag("player_tag") as? StreamPlayerFragment)
        ?.view?.findViewById<StyledPlayerView>(R.id.video_view)?.player

    private fun assertStreamPlays(screen: ValvoroFragment, stream: String) = waitFor { streamPlayer(screen).plays(stream) }

    /** The player is on a media item from [stream], ready and told to play. */
    private fun Player?.plays(stream: String) = this?.currentMediaItem?.localConfiguration?.uri.toString().contains(stream) && playing()

    /**
     * Polls condition until it holds, failing through check once timeoutMs of wall time have
     * passed; each round advances the main looper's clock by 20 ms and then sleeps 20 ms so player
     * and network threads can progress.
     */
    private fun waitFor(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
