/*
 * Reads the site's JSON API from StandInServer over a plain HttpURLConnection and feeds the
 * results to the value classes' parsers. It checks news lists and news items, programme menus and
 * paged archives, one day's schedule, live streams and push registration. get() starts the shared
 * server, sends the app's User-Agent and parses the whole body as a JSONObject. Most tests then
 * take the "data" object out of it.
 */
package ru.syvovio.client.model.network_old

import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.syvovio.client.model.network_old.value.nt.NtArchive
import ru.syvovio.client.model.network_old.value.nt.NtLive
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread
import ru.syvovio.client.model.network_old.value.nt.NtNews
import ru.syvovio.client.model.network_old.value.nt.NtObject
import ru.syvovio.client.model.network_old.value.nt.NtProgram
import ru.syvovio.client.model.network_old.value.nt.NtSmartText
import standin.StandInServer

/**
 * The site's JSON API at the stand-in, read as NtFacade reads it (a GET with the app's User-Agent,
 * the "data" object, the value classes' parsers). NtFacade and RequestHelper themselves wait for
 * App and Injector to build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SiteApiStandInTest {

    private fun get(path: String): JSONObject {
        StandInServer.shared()
        val connection = URL("https://www.syvovio.ru$path").openConnection() as HttpURLConnection
        connection.setRequestProperty("User-Agent", "ru.syvovio.client_v6.5.6")
        // use closes the stream once the body has been read in full.
        return connection.inputStream.use { JSONObject(it.readBytes().decodeToString()) }
    }

    @Test
    fun newsOfASectionAndANewsItemWithItsMedia() {
        // Asks for 3 top news items starting at offset 1; create with an array returns a list of
        // parsed items.
        val top = NtObject.create(get("/m/v10/n/?sel=topnews&limit=3&offset=1").optJSONObject("data")!!.optJSONArray("newslist"), NtNews.PARSER)
        assertEquals(3, top.size)
        // Each item's ts is at least that of the next one, so the list runs from newest to oldest.
        assertTrue(top.zipWithNext().all { (a, b) -> a.ts >= b.ts })

        val news = NtObject.create(get("/m/v10/news/1001/").optJSONObject("data"), NtNews.PARSER)!!
        assertEquals(3, news.commentCount)
        // Each smart-text item is a pair whose first element is its type. Dropping TEXT leaves the
        // media in their order in the article.
        val kinds = news.smartText.items.map { it.first }
        assertEquals(listOf(NtSmartText.ItemType.IMAGE, NtSmartText.ItemType.VIDEO, NtSmartText.ItemType.VK),
            kinds.filter { it != NtSmartText.ItemType.TEXT })
    }

    @Test
    fun programmeMenusLeadToItsPagedArchive() {
        val program = NtObject.create(get("/m/v10/prog/segodnya").optJSONObject("data"), NtProgram.PARSER)!!
        // Menus are type and value pairs; the ARCHIVE entry's value is the NtArchive.
        val archive = program.menus.first { it.first == NtProgram.MenusType.ARCHIVE }.second as NtArchive
        assertEquals(3, archive.issueCount)

        // The archive link goes under /m/v10; of the 3 issues, offset 2 with limit 2 leaves only
        // the third.
        val page = get("/m/v10${archive.link}?limit=2&offset=2").optJSONObject("data")!!
        val second = NtObject.create(page.optJSONObject("archive"), NtArchive.PARSER)!!
        assertEquals(listOf("Вечерний выпуск 11 декабря"), second.issues.map { it.title })
    }

    @Test
    fun scheduleOfADayHasOneProgrammeOnAir() {
        // Today's date in the yyyyMMdd form the dt parameter takes.
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        val day = NtObject.create(get("/m/v10/s/list.jsp?dt=$today&channel=syvovio-sport").optJSONObject("data")!!
            .optJSONArray("schedules"), NtProgram.PARSER)
        assertEquals(7, day.size)
        // At most one programme of the day has the AIR state.
        assertTrue(day.count { it.st == NtProgram.Type.AIR } <= 1)
    }

    @Test
    fun livesAirAndPushRegistration() {
        val lives = NtObject.create(get("/m/v10/live/").optJSONObject("data")!!.optJSONArray("lives"), NtLive.PARSER)
        // The lives include both thematic channels and others.
        assertTrue(lives.any { it.isThematicChannel } && lives.any { !it.isThematicChannel })
        // This endpoint has no "data" wrapper, so the root object is parsed.
        val thread = NtObject.create(get("/services/m/live/?live=${lives.first().id}"), NtLiveThread.PARSER)!!
        assertTrue(thread.hls.endsWith(".m3u8"))
        assertTrue(NtObject.create(get("/services/m/air/"), NtLiveThread.PARSER)!!.hls.contains("/live/syvovio/"))

        assertTrue(get("/services/m/android/?op=register&uuid=token-1&FIREBASE").optBoolean("status"))
        // A "null" uuid is refused with status false.
        assertFalse(get("/services/m/android/?op=register&uuid=null&FIREBASE").optBoolean("status"))
    }
}
