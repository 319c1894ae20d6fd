/*
 * Checks that RewindPlayer turns a double tap on the right half of its 1000x500 area into a
 * 10-second seek forward and a double tap on the left half into a 10-second seek back, on a paused
 * 60-second item. A jump back that would pass the start moves nothing, and after blockRewind no
 * double tap moves the player. Taps are built from MotionEvents whose times come from one clock
 * that only moves forward. The main looper is idled after each pair so that the pair is handled
 * before the position is read.
 */
package ru.syvovio.client.features.videoplayer.widget

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RewindPlayerTest {

    @Test
    fun doubleTapsSeekTenSecondsOnTheirSideWithinTheVideo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = RewindPlayer(activity)
        activity.setContentView(view)
        // Layout by hand gives the view its 1000 px width, so x = 900 falls on the right half and
        // x = 100 on the left.
        view.layout(0, 0, 1000, 500)
        val player = SixtySecondPlayer()
        view.player = player
        // The seek goes through handleSeek, so the item starts at 30 s: 30_000 + 10_000 gives the
        // 40_000 read below.
        player.seekTo(30_000)

        doubleTap(view, x = 900f)
        assertEquals(40_000, player.currentPosition)
        doubleTap(view, x = 100f)
        assertEquals(30_000, player.currentPosition)

        // Near the start there is no room for the jump back, so nothing moves.
        player.seekTo(5_000)
        doubleTap(view, x = 100f)
        assertEquals(5_000, player.currentPosition)

        view.blockRewind()
        doubleTap(view, x = 900f)
        assertEquals(5_000, player.currentPosition)
    }

    /**
     * Shared across calls so every pair is later than the previous one; starting at 1000 keeps the
     * times positive.
     */
    private var eventTime = 1_000L

    /**
     * Two taps 100 ms apart by their event times on the picture (controls hidden), then the
     * double-tap timeout runs out.
     */
    private fun doubleTap(view: RewindPlayer, x: Float) {
        view.hideController()
        repeat(2) {
            val down = eventTime
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 250f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 250f, 0))
            eventTime += 100
        }
        // The extra second separates this pair from the next, so the next first tap cannot pair
        // with this second tap.
        eventTime += 1_000
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** A paused 60-second item that only keeps its position. */
    private class SixtySecondPlayer : SimpleBasePlayer(Looper.getMainLooper()) {
        private var positionMs = 0L

        /**
         * The state is rebuilt from positionMs on every read, so currentPosition shows the last
         * seek at once; the playlist's 60_000_000 µs is the 60-second length.
         */
        override fun getState(): State = State.Builder()
            .setAvailableCommands(Player.Commands.Builder().addAllCommands().remove(Player.COMMAND_SET_VIDEO_SURFACE).build())
            .setPlaylist(listOf(MediaItemData.Builder("item").setDurationUs(60_000_000).build()))
            .setContentPositionMs(positionMs)
            .setPlaybackState(STATE_READY)
            .build()

        /**
         * Stores the target position and completes at once, so the state is updated before the
         * next assertion runs.
         */
        override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int): ListenableFuture<*> {
            this.positionMs = positionMs
            return Futures.immediateVoidFuture()
        }

        /**
         * Play and pause requests are accepted and change nothing, so the item keeps its position.
         */
        override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> =
            Futures.immediateVoidFuture()
    }
}
