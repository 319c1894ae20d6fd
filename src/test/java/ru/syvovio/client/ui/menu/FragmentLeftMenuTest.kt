/*
 * Checks the side menu that RootActivity builds. The first test queues a video for download before
 * the activity exists, so the downloads counter reads it when the menu is built. It then taps the
 * news entry and the header to see which page the root container shows, and taps the promo that
 * arrives with the static data. The second test follows a promo whose link points back into the
 * app, feeding that intent into a second AppStart launch and reading the visible texts. clickPromo
 * and findViewWithText hold the view searches both tests share.
 */
package ru.syvovio.client.ui.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.R
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.valvoro.ValvoroFragment
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.start.AppStart
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import ru.syvovio.client.ui.fragments.news.FragmentNewsLoading
import ru.syvovio.client.ui.onWorker
import ru.syvovio.client.ui.waitUntil

@RunWith(RobolectricTestRunner::class)
class FragmentLeftMenuTest {

    /**
     * fragmentMaster keeps its containers in order, and the last one is the page on top. single()
     * throws if that container holds no fragment or more than one.
     */
    private fun RootActivity.topPage() =
        (fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments.single()

    @Test
    fun menuOpensItsEntriesCountsDownloadsAndShowsThePromoFromTheStaticData() {
        // a video put to download before the menu is built
        onWorker {
            // The network facade is called through onWorker, off the main thread. The !! fails the
            // test if the video can't be fetched.
            val video = NtFacade.getVideoConcrete("/video/2001/")!!
            Injector.appComponent().videoDownloadManager().addToLocalCache(video)
        }

        // setup() takes the activity through create, start and resume, so the menu fragment
        // already has its view.
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val menu = activity.supportFragmentManager.findFragmentById(R.id.fragment_menu) as FragmentLeftMenu
        val root = menu.requireView()

        val downloads = root.findViewById<TextView>(R.id.text_count)
        assertEquals("1", downloads.text.toString())
        // text_count sits inside its entry's layout. Walking up the parents to the one directly
        // under the menu root finds the whole entry, and that entry's visibility is what shows or
        // hides the downloads item.
        val downloadsEntry = generateSequence(downloads as View) { it.parent as? View }.first { it.parent === root }
        assertEquals(View.VISIBLE, downloadsEntry.visibility)

        root.findViewById<View>(R.id.item_left_menu_news).performClick()
        assertTrue(activity.topPage() is FragmentNewsLoading)
        // The header is the menu root's first child, and tapping it opens the start page.
        val header = (root as ViewGroup).getChildAt(0)
        header.performClick()
        assertTrue(activity.topPage() is ValvoroFragment)

        // The promo entry comes from auto_static.jsp and opens its link.
        clickPromo(root, "Сывовио на телевизоре")
        // An outside link leaves the app as a started activity whose data is the link.
        assertEquals("https://www.syvovio.ru/app/", shadowOf(activity).nextStartedActivity.dataString)
        // the header shows the static data's rates
        assertTrue(header.findViewWithText("92,45") != null)
    }

    @Test
    fun promoWithTheAppsOwnLinkOpensThatNewsItem() {
        val activity = AppStart.launch(null, 3) as RootActivity
        val root = activity.supportFragmentManager.findFragmentById(R.id.fragment_menu)!!.requireView()
        clickPromo(root, "Снегопад в столице")
        // the link goes to the app's own launcher, which opens the news item
        val opened = AppStart.launch(shadowOf(activity).nextStartedActivity, 6)
        val texts = AppStart.visibleTexts(opened)
        assertTrue(texts.toString(), texts.any { it.contains("В столице выпало больше полуметра снега") })
    }

    /** Waits until the static data has put the promo into the menu, then taps it. */
    private fun clickPromo(root: View, title: String) {
        // Promos appear only after the static data loads; until then findViewWithText returns
        // null.
        waitUntil { root.findViewById<View>(R.id.linear_scrollable).findViewWithText(title) != null }
        root.findViewById<View>(R.id.linear_scrollable).findViewWithText(title).let {
            // The matching view may be a plain label inside the entry. Climbing to the first
            // ancestor with a click listener taps what a user would tap, and first{} throws if no
            // ancestor has one.
            generateSequence(it) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() }.performClick()
        }
    }

    /**
     * With FIND_VIEWS_WITH_TEXT, findViewsWithText collects every descendant whose text contains
     * the string, ignoring case. firstOrNull turns no match into null.
     */
    private fun View.findViewWithText(text: String): View? =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
}
