/*
 * Checks the fragmentMaster of a MasterActivity as a stack of MasterFragment pages in one
 * container. Starting a page hides the page below and moves activation to the new top. Back pops
 * the top and reactivates the page below, and back with one page left finishes the activity.
 * resetAndStartFragment leaves only the new page. Page records its activate and deactivate
 * callbacks so their order can be asserted. Host adds a nested fragment from its onViewCreated to
 * show that the nested fragment is removed with its page. Transactions run when the looper runs,
 * so the tests idle the main looper before checking.
 */
package ru.syvovio.client.libs.fragmentmaster.app

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.syvovio.client.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentMasterTest {

    /**
     * The theme is set before super.onCreate so that the activity's views are built with it. The
     * content is a FrameLayout with the CONTAINER id that install places pages into.
     */
    class HostActivity : MasterActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    class Page : MasterFragment() {
        /**
         * Callbacks are appended in the order they arrive, so each assertion checks both how many
         * came and in what order.
         */
        val events = mutableListOf<String>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            View(inflater.context)
        override fun onActivate() { events += "activate" }
        override fun onDeactivate() { events += "deactivate" }
    }

    /** A page that shows a fragment of the activity's FragmentManager inside its view. */
    class Host : MasterFragment() {
        /**
         * The nested fragment is added to the activity's FragmentManager and not to Host's child
         * manager. The fragment framework does not tie it to Host, so the reset test shows that
         * fragmentMaster takes it away with Host.
         */
        val nested = androidx.fragment.app.Fragment()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // commit only schedules the add, so nested is added once the main looper is idled.
            parentFragmentManager.beginTransaction().add(view.id, nested).commit()
        }
    }

    /**
     * Runs every message waiting on the main looper, including committed fragment transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun stackActivatesTheTopAndBackReturnsToTheOneBelow() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val master = activity.fragmentMaster
        // Stays -1 until the listener first fires; the listener gets the number of pages above the
        // root: 1 with two pages, 0 with one.
        var aboveRoot = -1
        master.setBackStackListener { aboveRoot = it }
        val home = Page()
        val detail = Page()

        master.install(CONTAINER, home)
        idle()
        master.startFragment(detail)
        idle()

        assertEquals(listOf(home, detail), master.fragments)
        assertEquals(1, aboveRoot)
        assertTrue(home.isHidden)
        // home was activated when installed and deactivated when detail covered it.
        assertEquals(listOf("activate", "deactivate"), home.events)
        assertEquals(listOf("activate"), detail.events)

        // Back is sent through the dispatcher, as a system back press would be, so
        // fragmentMaster's handling is what pops detail.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        assertEquals(listOf(home), master.fragments)
        assertEquals(0, aboveRoot)
        assertFalse(detail.isAdded)
        assertFalse(home.isHidden)
        assertEquals(listOf("activate", "deactivate", "activate"), home.events)
        assertEquals(listOf("activate", "deactivate"), detail.events)

        // With one fragment left, back is the activity's own: it closes.
        activity.onBackPressedDispatcher.onBackPressed()
        // No idle is needed here, because finish() marks the activity as finishing right away.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resetLeavesOnlyTheNewFragment() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val master = activity.fragmentMaster
        val pages = List(3) { Page() }
        val host = Host()
        master.install(CONTAINER, pages[0])
        // Two starts in a row with no idle between them: both transactions run at the next idle,
        // in order.
        master.startFragment(pages[1])
        idle()
        master.startFragment(host)
        idle()
        // Proves the nested fragment was really shown before the reset, so its absence afterwards
        // means something.
        assertTrue(host.nested.isAdded)

        // Removes all three current pages and starts pages[2] as the only one.
        master.resetAndStartFragment(pages[2])
        idle()

        assertEquals(listOf(pages[2]), master.fragments)
        assertFalse(pages[0].isAdded)
        assertFalse(pages[1].isAdded)
        // What a removed page showed in its view goes with it.
        assertFalse(host.nested.isAdded)
        assertEquals(listOf("activate"), pages[2].events)
        // A page is told once that it is covered, not again when it is removed.
        assertEquals(listOf("activate", "deactivate"), pages[1].events)
    }

    private companion object {
        /**
         * The id of the FrameLayout that HostActivity sets as its content and that install is
         * given.
         */
        val CONTAINER = R.id.content
    }
}
