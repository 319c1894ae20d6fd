package ru.syvovio.client.start

import androidx.fragment.app.FragmentActivity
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
        assertTrue(texts.toString(), "Ночной эфир" in texts)
    }

    @Test
    fun newsLinkOpensThatArticle() {
        val activity = AppStart.launch("ntv://news/1001", 6)
        val texts = AppStart.visibleTexts(activity)
        assertTrue(texts.toString(), texts.any { it.contains("В столице выпало больше полуметра снега") })
    }
}
