/*
 * Checks how ActivitySplash hands a link to RootActivity. An app-scheme link waits out the splash
 * and passes on its data and the from_push extra. A web link is passed on at once with http_link
 * set. A splash paused before the handover starts nothing until it resumes. The main looper's
 * clock only moves through idleFor, so it decides when the splash's delayed step runs.
 */
package ru.syvovio.client.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.features.root.RootActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActivitySplashTest {

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun appLinkIsHandedToTheRootActivityAfterTheSplash() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ntv://news/42")).putExtra("from_push", true)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java, link).setup().get()

        // Nothing is started during setup, so the handover is scheduled for later.
        assertNull(shadowOf(splash).nextStartedActivity)
        // One second of looper time is enough for the delayed handover to run.
        idleFor(1)

        val started = shadowOf(splash).nextStartedActivity
        assertEquals(RootActivity::class.java.name, started.component?.className)
        assertEquals("ntv://news/42", started.dataString)
        assertTrue(started.getBooleanExtra("from_push", false))
        // http_link is set only for web links, as the next test shows.
        assertFalse(started.hasExtra("http_link"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun webLinkSkipsTheSplashAndIsMarkedAsOne() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.syvovio.ru/novosti/42"))
        val splash = Robolectric.buildActivity(ActivitySplash::class.java, link).setup().get()

        // There is no idling here, because a web link is handed over during setup.
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(RootActivity::class.java.name, started.component?.className)
        assertEquals("https://www.syvovio.ru/novosti/42", started.dataString)
        assertTrue(started.getBooleanExtra("http_link", false))
    }

    @Test
    fun splashInTheBackgroundWaitsForTheUserToReturnAndKeepsTheLink() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ntv://video/7")).putExtra("from_push", true)
        val controller = Robolectric.buildActivity(ActivitySplash::class.java, link).setup()
        controller.pause()
        // Two seconds is more than the first test needed for the handover, so the missing start
        // shows that the pause holds it back.
        idleFor(2)
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        // Resuming alone, with no more looper time, triggers the start, and the link and the extra
        // survive the wait.
        controller.resume()

        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(RootActivity::class.java.name, started.component?.className)
        assertEquals("ntv://video/7", started.dataString)
        assertTrue(started.getBooleanExtra("from_push", false))
    }
}
