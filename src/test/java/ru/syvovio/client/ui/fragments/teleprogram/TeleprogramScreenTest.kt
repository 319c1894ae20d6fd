/*
 * Drives the TV schedule screen end to end under Robolectric, using the shared ShownScreens
 * helpers that start the root activity and run its main looper. The test opens the schedule screen
 * from the activity and reads the day pages. It waits for today's page to fill its rows and checks
 * that the expected programmes are there. It then taps one programme row and checks which show
 * page is pushed on top, with which link. Every read of views comes after an idle or a wait,
 * because the pages load asynchronously.
 */
package ru.syvovio.client.ui.fragments.teleprogram

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.syvovio.client.R
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.fragments.ShownScreens.idle
import ru.syvovio.client.ui.fragments.ShownScreens.rows
import ru.syvovio.client.ui.fragments.ShownScreens.start
import ru.syvovio.client.ui.fragments.ShownScreens.texts
import ru.syvovio.client.ui.fragments.ShownScreens.topPages
import ru.syvovio.client.ui.fragments.ShownScreens.waitForTop
import ru.syvovio.client.ui.fragments.ShownScreens.waitUntil
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastConcrete

/** The TV schedule from the menu: a page per day, today's programmes from the stand-in site, a programme opens its show. */
@RunWith(RobolectricTestRunner::class)
class TeleprogramScreenTest {

    @Test
    fun scheduleShowsTodaysProgrammesAndOpensAShow() {
        val activity = start()
        activity.openScreen(null, Screen.TELE_PROGRAM_LIST, null)
        idle()
        val days = activity.topPages()
        // The day count is checked as a range, not a fixed number. Index 3 must be today, so at
        // least three earlier days always come first.
        assertTrue(days.size in 9..18)
        assertTrue(days.all { it is FragmentTabletTeleprogram })
        val today = days[3]
        // Rows arrive asynchronously, so this polls until the page has a view and at least one
        // row; without it, rows() would read an empty list.
        waitUntil { today.view != null && today.rows().isNotEmpty() }
        assertEquals(activity.getString(R.string.today), today.title)
        assertTrue(days[2].title != today.title)

        val rows = today.rows()
        val titles = rows.map { it.texts().joinToString(" ") }
        // Each row's texts are joined into one string, and a title only has to be a substring of
        // some row, so times and labels on the row don't matter. The whole list of titles is the
        // failure message.
        assertTrue(titles.toString(), listOf("Утро", "Кулинарный поединок", "Пограничье", "Итоги дня").all { t -> titles.any { t in it } })

        rows.first { "Пограничье" in it.texts().joinToString(" ") }.performClick()
        val show = activity.waitForTop<FragmentBroadcastConcrete>()
        // The show page gets the programme's site path as its "link" argument.
        assertEquals("/prog/pogranichye/", show.arguments?.getString("link"))
    }
}
