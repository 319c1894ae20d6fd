/*
 * Opens the app on a video deep link and checks the video page that start() routes it to. The test
 * waits for the video row and its related rows, and for the comments count that loads on its own.
 * It then uses the same captured rows list twice: a tap on the first row's video marker must start
 * the player activity with the video id, and a tap on the last row must push the news page with
 * its link.
 */
package ru.syvovio.client.ui.fragments.video

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.syvovio.client.R
import ru.syvovio.client.features.videoplayer.vod.VodPlayerActivity
import ru.syvovio.client.ui.fragments.ShownScreens.rows
import ru.syvovio.client.ui.fragments.ShownScreens.start
import ru.syvovio.client.ui.fragments.ShownScreens.texts
import ru.syvovio.client.ui.fragments.ShownScreens.waitForStarted
import ru.syvovio.client.ui.fragments.ShownScreens.waitForTop
import ru.syvovio.client.ui.fragments.ShownScreens.waitUntil
import ru.syvovio.client.ui.fragments.news.FragmentNewsConcrete

/** The video page opened by its link, with the stand-in site's video and the news it is linked to. */
@RunWith(RobolectricTestRunner::class)
class VideoScreenTest {

    @Test
    fun videoPageShowsTheVideoAndItsNewsPlaysItAndOpensTheNews() {
        val activity = start("ntv://video/2001")
        val page = activity.waitForTop<FragmentVideoConcrete>()
        // More than one row means both the video row and at least one linked news row have
        // arrived.
        waitUntil { page.rows().size > 1 }
        val rows = page.rows()
        val texts = rows.flatMap { it.texts() }
        // containsAll compares whole texts, so each expected string must equal one text view's
        // text exactly, suffix included.
        assertTrue(texts.toString(), texts.containsAll(listOf("Снегопад в столице: как работают коммунальные службы0+",
            "В столице выпало больше полуметра снега0+")))
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.linear_footer).visibility)
        // The comments count fills in separately from the rows, so it is waited for on its own.
        waitUntil { page.requireView().findViewById<TextView>(R.id.text_comments).text.isNotEmpty() }

        rows.first().findViewById<View>(R.id.text_is_video).performClick()
        // waitForStarted hands back the next started intent for that activity class. The default
        // of 0 makes a missing "video_id" extra fail the assert instead of throwing.
        assertEquals(2001L, waitForStarted(VodPlayerActivity::class.java).getLongExtra("video_id", 0))

        rows.last().performClick()
        val news = activity.waitForTop<FragmentNewsConcrete>()
        assertEquals("/news/1001/", news.arguments?.getString("link"))
    }
}
