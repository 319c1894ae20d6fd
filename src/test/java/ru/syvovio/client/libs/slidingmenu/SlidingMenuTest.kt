/*
 * Checks SlidingMenu after it is attached to an activity's content. The content ends up two levels
 * below the menu. A drag that starts at the left edge opens the menu and leaves the content
 * shifted, and a tap on the shifted content closes it. Drags away from the edge, or with sliding
 * turned off, do nothing, while showMenu still opens the menu. The last test checks that an above
 * offset leaves a strip at the left where the menu shows and takes taps. attachedMenu lays out a
 * 480x800 root by hand, and each gesture idles the main looper so the scroll settles before the
 * state is read.
 */
package ru.syvovio.client.libs.slidingmenu

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlidingMenuTest {

    private fun attachedMenu(): Pair<SlidingMenu, View> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val content = FrameLayout(activity)
        activity.setContentView(content)
        val menu = SlidingMenu(activity).apply {
            // With a 60 px behind offset the open content starts at 480 − 60 = 420, the
            // translation asserted below.
            setBehindOffset(60)
            attachToActivity(activity, 2)
            setMenu(View(activity))
        }
        // Attaching changes the view tree after the activity is set up, so the root is measured
        // and laid out again by hand at 480x800.
        content.rootView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        content.rootView.layout(0, 0, 480, 800)
        return menu to content
    }

    private fun swipe(view: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300f, 0))
        for (i in 1..10) {
            val x = fromX + (toX - fromX) * i / 10
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 300f, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, 300f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun dragFromTheEdgeOpensAndATapOnTheContentCloses() {
        val (menu, content) = attachedMenu()
        // The content's parent sits directly under the menu, so the menu wraps the activity's
        // content.
        assertTrue(content.parent.parent === menu)
        assertFalse(menu.isMenuShowing)

        // Starts 5 px from the left edge, where a drag may open the menu.
        swipe(menu, 5f, 400f)
        assertTrue(menu.isMenuShowing)
        // The content keeps the behind offset on screen.
        assertEquals(420f, (content.parent as View).translationX)

        val t = SystemClock.uptimeMillis()
        // x = 450 falls on the part of the content still on screen, from 420 to 480, and a tap
        // there closes the menu.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450f, 300f, 0))
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 450f, 300f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(menu.isMenuShowing)
    }

    @Test
    fun noDragOpensWhenSlidingIsOffOrTheTouchIsAwayFromTheEdge() {
        val (menu, _) = attachedMenu()

        // A drag from the middle of the screen opens nothing, even though it is long.
        swipe(menu, 240f, 470f)
        assertFalse(menu.isMenuShowing)

        menu.setSlidingEnabled(false)
        swipe(menu, 5f, 400f)
        assertFalse(menu.isMenuShowing)

        // Code still opens it.
        menu.showMenu(false)
        assertTrue(menu.isMenuShowing)
    }

    @Test
    fun theStripLeftByTheAboveOffsetShowsTheMenuAndTakesItsTaps() {
        val (menu, content) = attachedMenu()
        var menuTaps = 0
        menu.menu.setOnClickListener { menuTaps++ }
        menu.setSlidingEnabled(false)
        // The above offset changes the layout, so measure and layout are repeated for it to take
        // effect.
        menu.setAboveOffset(100)
        content.rootView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        content.rootView.layout(0, 0, 480, 800)

        val t = SystemClock.uptimeMillis()
        // x = 50 is inside the 0..100 strip that the above offset leaves uncovered.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 300f, 0))
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50f, 300f, 0))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, menuTaps)
        assertEquals(View.VISIBLE, (menu.menu.parent as View).visibility)
        // The content starts at the 100 px offset, while the menu still does not count as showing.
        assertEquals(100, content.left)
        assertFalse(menu.isMenuShowing)
    }
}
