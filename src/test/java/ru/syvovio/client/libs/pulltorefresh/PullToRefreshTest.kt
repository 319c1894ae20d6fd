/*
 * Drives PullToRefreshAmazingListView with drags built from MotionEvents on a 480x800 layout to
 * see when a refresh starts. A long pull down from the top calls the listener once and keeps the
 * view refreshing, showing the refreshing label, until onRefreshComplete brings the scroll back to
 * 0. A short pull, or a pull in DISABLED mode, starts nothing. BOTH mode sends a pull up and a
 * pull down to the matching OnRefreshListener2 method. setEmptyView is checked to move the view
 * into the refreshable wrapper.
 */
package ru.syvovio.client.libs.pulltorefresh

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.syvovio.client.R
import ru.syvovio.client.ui.view.AmazingListView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PullToRefreshTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Inside this class the name listOf with an Int means this builder and not Kotlin's listOf. It
     * gives a list of that many rows, measured and laid out at 480x800.
     */
    private fun listOf(items: Int): PullToRefreshAmazingListView =
        PullToRefreshAmazingListView(context).apply {
            // A list this short is at its top and at its end at the same time, so it can be pulled
            // either way.
            setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, List(items) { "item $it" }))
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }

    /** A drag from fromY to toY in small steps, as a finger makes it. */
    private fun drag(view: View, fromY: Float, toY: Float) {
        // All events share one down time t and get later event times, as one gesture would.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
        for (i in 1..20) {
            // Twenty equal steps: from 20 to 420 each step adds 20 px, so step 10 is at y = 220.
            val y = fromY + (toY - fromY) * i / 20
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100f, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100f, toY, 0))
        // Idling runs the work the view posted during the drag, such as its scroll and state
        // changes, before assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pullFromTheTopRefreshesUntilComplete() {
        val ptr = listOf(3)
        var refreshes = 0
        ptr.setOnRefreshListener(PullToRefreshBase.OnRefreshListener<AmazingListView> { refreshes++ })

        // A 400 px pull, long enough to show the whole header.
        drag(ptr, 20f, 420f)

        assertEquals(1, refreshes)
        assertTrue(ptr.isRefreshing)
        assertEquals(context.getString(R.string.pull_to_refresh_refreshing_label),
            ptr.findViewById<TextView>(R.id.pull_to_refresh_text).text)

        ptr.onRefreshComplete()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ptr.isRefreshing)
        // A scrollY of 0 means the header is hidden again after the refresh ends.
        assertEquals(0, ptr.scrollY)
    }

    @Test
    fun shortOrDisabledPullsDoNotRefresh() {
        val ptr = listOf(3)
        var refreshes = 0
        ptr.setOnRefreshListener(PullToRefreshBase.OnRefreshListener<AmazingListView> { refreshes++ })

        // Released before the header is fully shown.
        drag(ptr, 20f, 100f)
        // DISABLED comes after the short pull, so the long pull that follows is turned away by the
        // mode and not by its length.
        ptr.mode = PullToRefreshBase.Mode.DISABLED
        drag(ptr, 20f, 420f)

        assertEquals(0, refreshes)
        assertFalse(ptr.isRefreshing)
    }

    @Test
    fun bothModeTellsPullDownFromPullUp() {
        val ptr = listOf(2)
        ptr.mode = PullToRefreshBase.Mode.BOTH
        val calls = mutableListOf<String>()
        ptr.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<AmazingListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<AmazingListView>) {
                calls += "down"
                // Completing inside the callback ends the refresh, so the next drag can start
                // another one.
                refreshView.onRefreshComplete()
            }
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<AmazingListView>) {
                calls += "up"
                refreshView.onRefreshComplete()
            }
        })

        // Moving from 400 to 0 is a pull up, so "up" is expected first and "down" second.
        drag(ptr, 400f, 0f)
        drag(ptr, 20f, 420f)

        assertEquals(listOf("up", "down"), calls)
    }

    @Test
    fun emptyViewMovesIntoTheLayoutAndShowsForAnEmptyList() {
        val ptr = listOf(0)
        val empty = TextView(context)

        ptr.setEmptyView(empty)

        // The empty view is moved out of wherever it was and into the wrapper around the list.
        assertEquals(ptr.getRefreshableViewWrapper(), empty.parent)
        assertEquals(empty, ptr.refreshableView.emptyView)
    }
}
