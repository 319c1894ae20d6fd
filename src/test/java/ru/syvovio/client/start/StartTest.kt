/*
 * Starts the app through AppStart and checks what the top screen shows. Without a link, the app
 * must reach RootActivity holding a ValvoroFragment and show a programme title from the channel
 * data file. With a news link, it must show that article's headline. Each launch gets six seconds
 * of looper and real time.
 */
package ru.syvovio.client.start

import androidx.fragment.app.FragmentActivity
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.valvoro.ValvoroFragment

/** The start as README runs it: the launcher from the manifest, with and without a link, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest {

    @Test
    fun launcherOpensTheChannelsScreenWithTheStandInSchedule() {
        val activity = AppStart.launch(null, 6)
        assertTrue(activity is RootActivity)
        val fragments = (activity as FragmentActivity).supportFragmentManager.fragments
        assertTrue(fragments.toString(), fragments.any { it is ValvoroFragment })
        val texts = AppStart.visibleTexts(activity)
        // The strips show what is on air now: one of the titles of the stand-in channels' day of programmes.
        val channels = JSONObject(File("stubs/server/data/channels.json").readText()).getJSONArray("channels")
        val titles = (0 until channels.length()).flatMap { c ->
            val schedule = channels.getJSONObject(c).getJSONArray("schedule")
            (0 until schedule.length()).map { schedule.getJSONObject(it).getString("title") }
        }
        // Passing texts.toString() as the message prints everything shown when no title matches.
        assertTrue(texts.toString(), texts.any { it in titles })
    }

    @Test
    fun newsLinkOpensThatArticle() {
        val activity = AppStart.launch("ntv://news/1001", 6)
        val texts = AppStart.visibleTexts(activity)
        assertTrue(texts.toString(), texts.any { it.contains("В столице выпало больше полуметра снега") })
    }
}
