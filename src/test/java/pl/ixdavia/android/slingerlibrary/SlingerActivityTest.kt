/*
 * Starts SlingerActivity under Robolectric with an ACTION_VIEW intent and reads back the activity
 * it launched. An app link must reach ActivitySplash with the link as its data, and the trampoline
 * must finish. A link with open=web must instead reach the browser that the test registers with
 * the package manager.
 */
package pl.ixdavia.android.slingerlibrary

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.syvovio.client.ui.activities.ActivitySplash

/** The deep-link trampoline as the manifest registers it, with the app's link resolver. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SlingerActivityTest {

    private fun sling(link: Uri): Pair<SlingerActivity, Intent?> {
        // create() runs onCreate, where the launch happens. nextStartedActivity then gives the
        // intent it started, or null if it started none.
        val activity = Robolectric.buildActivity(SlingerActivity::class.java, Intent(Intent.ACTION_VIEW, link)).create().get()
        return activity to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun appLinkOpensTheSplashWithTheLink() {
        val link = Uri.parse("https://www.syvovio.ru/novosti/123/")
        val (activity, next) = sling(link)
        assertEquals(ComponentName(activity, ActivitySplash::class.java), next!!.component)
        assertEquals(link, next.data)
        // The trampoline finishes itself after forwarding the link.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun openWebLinkGoesToTheBrowser() {
        val browser = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.browser.example"; name = "org.browser.example.Browser" }
        }
        // Registers one browser for a bare http VIEW intent in the BROWSABLE category, so the
        // package manager has a browser to resolve when the link asks for the web.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE), browser
        )
        val link = Uri.parse("https://www.syvovio.ru/novosti/123/?open=web")
        val (_, next) = sling(link)
        assertEquals(Intent.ACTION_VIEW, next!!.action)
        assertEquals(link, next.data)
        // The outgoing intent is pinned to the package registered above.
        assertEquals("org.browser.example", next.`package`)
    }
}
