/*
 * Checks that AppLinksHelper.parseTarget turns a site link into a pair of the ids named in its
 * path and the link type, and returns null for a link it doesn't recognise. A path ending in a
 * team and then a member gives the member type with both ids. A path that stops after the team
 * gives the team type.
 */
package ru.syvovio.client.utils.app_links

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppLinksHelperTest {

    @Test
    fun linksAreParsedIntoTheirTypeAndIds() {
        val member = AppLinksHelper.parseTarget("https://www.syvovio.ru/peredacha/vecher/team/anchors/ivanov/")!!
        assertEquals(LinkParserConstants.TEAM_MEMBER, member.second)
        assertEquals(mapOf("team_id" to "anchors", "member_id" to "ivanov"), member.first)

        assertEquals(LinkParserConstants.TEAM, AppLinksHelper.parseTarget("https://www.syvovio.ru/peredacha/vecher/team/anchors/")!!.second)
        assertNull(AppLinksHelper.parseTarget("https://www.example.org/somewhere"))
    }
}
