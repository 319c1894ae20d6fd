/*
 * Exercises RootActivity's screen shell on phone and tablet layouts. On a phone, fragmentMaster
 * keeps a stack of BaseFragmentsContainer screens, each paging its BaseFragments through a
 * ViewPager. openScreen from a page pushes a screen, the back button pops it, and openScreen with
 * no source replaces the stack. A link in the starting intent decides the first page, and each
 * link shape is checked for the fragment and arguments it yields. On a tablet, screens become
 * columns with a title strip whose close buttons remove them.
 */
package ru.syvovio.client.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.syvovio.client.R
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.valvoro.ValvoroFragment
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastConcrete
import ru.syvovio.client.ui.fragments.news.FragmentNews
import ru.syvovio.client.ui.fragments.news.FragmentNewsConcrete
import ru.syvovio.client.ui.fragments.news.FragmentNewsLoading
import ru.syvovio.client.ui.fragments.subscriptions.FragmentSubscriptionSaved
import ru.syvovio.client.ui.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DecorActivityTest {

    /**
     * One second of looper time per step lets fragment transactions and short delays finish before
     * the checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * A null intent gives a start with no link. setup runs the activity through resume, and then
     * the looper is idled once.
     */
    private fun start(intent: Intent? = null): RootActivity =
        Robolectric.buildActivity(RootActivity::class.java, intent).setup().get().also { idle() }

    /** The pages of the screen on top of the phone's stack. */
    private fun RootActivity.topPages(): List<BaseFragment> =
        (fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments

    @Test
    fun phoneStacksScreensShowsTheirTitlesAndGoesBack() {
        val activity = start()
        val back = activity.findViewById<View>(R.id.button_back)
        val start = activity.topPages().single()
        assertTrue(start is ValvoroFragment)
        // The back button is hidden while only the start screen is on the stack.
        assertEquals(View.GONE, back.visibility)

        // Opening from the start page pushes a second screen instead of replacing the first, so
        // the stack grows to 2.
        activity.openScreen(start, Screen.NEWS_CONCRETE, android.os.Bundle().apply { putString("link", "/n/42") })
        idle()
        assertEquals(2, activity.fragmentMaster.fragments.size)
        assertTrue(activity.topPages().single() is FragmentNewsConcrete)
        assertEquals(View.VISIBLE, back.visibility)
        // The title strip follows the pager of the screen on top.
        val pager = (activity.fragmentMaster.fragments.last() as BaseFragmentsContainer).view as ViewPager
        assertEquals(1, pager.adapter?.count)

        back.performClick()
        idle()
        // After going back, the top container holds the very same start fragment instance.
        assertEquals(listOf(start), activity.topPages())
        assertEquals(View.GONE, back.visibility)

        // A menu choice replaces the stack: the loader shows first, then a tab per news section.
        activity.openScreen(null, Screen.NEWS_LIST, null)
        assertTrue(activity.topPages().single() is FragmentNewsLoading)
        // The sections load on another thread, so the test waits until the loader is replaced.
        waitUntil { activity.topPages().first() is FragmentNews }
        val tabs = activity.topPages()
        assertTrue(tabs.all { it is FragmentNews })
        val tabsPager = (activity.fragmentMaster.fragments.last() as BaseFragmentsContainer).view as ViewPager
        assertEquals(tabs.size, tabsPager.adapter?.count)
        // Page titles are the fragment titles in upper case.
        assertEquals(tabs[0].title.uppercase(), tabsPager.adapter?.getPageTitle(0))

        // Choosing it again closes what was opened above it.
        activity.openScreen(tabs[0], Screen.NEWS_CONCRETE, android.os.Bundle().apply { putString("link", "/n/42") })
        idle()
        activity.openScreen(null, Screen.NEWS_LIST, null)
        idle()
        // Reopening the list keeps the same tab fragments and drops the article pushed over them,
        // leaving one screen.
        assertEquals(tabs, activity.topPages())
        assertEquals(1, activity.fragmentMaster.fragments.size)
    }

    @Test
    fun linksOpenTheirScreens() {
        // Each call starts a new RootActivity with a VIEW intent. The http_link extra marks the
        // link as a web one, as the splash does.
        fun opened(uri: String, web: Boolean = false): BaseFragment {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            if (web) intent.putExtra("http_link", true)
            return start(intent).topPages().single()
        }

        val news = opened("ntv://news/42")
        assertTrue(news is FragmentNewsConcrete)
        assertEquals("/n/42", news.arguments?.getString("link"))

        val theme = opened("ntv://sobytie/7")
        assertTrue(theme is FragmentNews)
        // A sobytie link opens a news list with the link /t/sobytie/7 and type 2.
        assertEquals("/t/sobytie/7", theme.arguments?.getString("link"))
        assertEquals(2, theme.arguments?.getInt("type"))

        val show = opened("https://www.syvovio.ru/peredacha/show-name", web = true)
        assertTrue(show is FragmentBroadcastConcrete)
        assertEquals("https://www.syvovio.ru/peredacha/show-name", show.arguments?.getString("link"))

        val webNews = opened("https://www.syvovio.ru/novosti/42", web = true)
        assertEquals("/n/42", webNews.arguments?.getString("link"))

        assertTrue(opened("ntv://downloads") is FragmentSubscriptionSaved)
        // The air link passes its numeric id as a Long under oid.
        assertEquals(12L, opened("ntv://air/12").arguments?.getLong("oid"))
        // An unrecognised path falls back to the start screen.
        assertTrue(opened("ntv://unknown/1") is ValvoroFragment)
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun tabletOpensScreensAsColumnsThatClose() {
        val activity = start()
        val columns = activity.findViewById<LinearLayout>(R.id.scroll_content)
        val titles = activity.findViewById<LinearLayout>(R.id.scroll_content_titles)
        assertEquals(1, columns.childCount)
        val start = activity.supportFragmentManager.fragments.filterIsInstance<ValvoroFragment>().single()

        activity.openScreen(start, Screen.NEWS_CONCRETE, android.os.Bundle().apply { putString("link", "/n/42") })
        idle()
        assertEquals(2, columns.childCount)
        // Title strip child 1 belongs to the newly opened second column, and its close button is
        // visible.
        val close = titles.getChildAt(1).findViewById<View>(R.id.___close)
        assertEquals(View.VISIBLE, close.visibility)
        assertTrue(activity.supportFragmentManager.fragments.any { it is FragmentNewsConcrete })

        // Closing removes both the column and its fragment.
        close.performClick()
        idle()
        assertEquals(1, columns.childCount)
        assertTrue(activity.supportFragmentManager.fragments.none { it is FragmentNewsConcrete })
    }
}
