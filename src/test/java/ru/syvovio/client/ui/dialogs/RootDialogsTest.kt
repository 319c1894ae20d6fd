/*
 * Drives three dialogs of the root activity under Robolectric: the update offer, the sign-in offer
 * after the server logs the user out, and the sign-in request that a favourite toggle raises for a
 * guest. Each test starts the activity with start(), triggers the dialog through the same entry
 * point the app uses, and advances the main looper with idle() or waitUntil. It then clicks a
 * dialog button and checks that the dialog is closed, plus which page is now on top. topPage reads
 * the last container of fragmentMaster, and shownDialog looks up the dialog fragment tagged
 * "subs_need_auth_dlg".
 */
package ru.syvovio.client.ui.dialogs

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import dagger.internal.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.syvovio.client.R
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.auth.AuthLoginFragment
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.feature_flags.data.AppVersionManifestPayload
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import ru.syvovio.client.ui.onWorker
import ru.syvovio.client.ui.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RootDialogsTest {

    /**
     * Runs the main-looper tasks due within the next 100 ms of the looper's clock, so posted
     * fragment transactions and dialog shows take effect before the test reads them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun start(): RootActivity = Robolectric.buildActivity(RootActivity::class.java).setup().get().also { idle() }

    /**
     * single() throws unless the top container holds exactly one page, so every caller also
     * asserts that the top screen is a one-page screen.
     */
    private fun RootActivity.topPage(): BaseFragment =
        (fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments.single()

    /**
     * The safe casts make this null when no fragment has the tag, when the fragment no longer has
     * a dialog, or when the dialog is not an AlertDialog; the tests read null as "no dialog
     * shown".
     */
    private fun FragmentManager.shownDialog(): AlertDialog? =
        (findFragmentByTag("subs_need_auth_dlg") as? DialogFragment)?.dialog as? AlertDialog

    @Test
    fun updateOfferShowsTheVersionAndHandsOnTheApkOrCloses() {
        val activity = start()
        val manifest = AppVersionManifestPayload("https://www.syvovio.ru/app/android/", "7.0.1", 7001,
            "<p>Новое</p>", "https://media.broadcaster.example/app/syvovio-7.0.1.apk")
        val asked = ArrayList<String>()

        // The callback records the link it is handed; the update button must call it once and the
        // cancel button never.
        DialogUpdateApp.show(activity, manifest) { asked += it }
        idle()
        val offer = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(offer.findViewById<TextView>(R.id.version).text.contains("7.0.1"))
        assertEquals("Новое", offer.findViewById<TextView>(R.id.whatsNewData).text.toString().trim())
        offer.findViewById<TextView>(R.id.updateApp).performClick()
        assertFalse(offer.isShowing)
        assertEquals(listOf(manifest.apkFile), asked)

        DialogUpdateApp.show(activity, manifest) { asked += it }
        idle()
        val second = ShadowAlertDialog.getLatestAlertDialog()
        second.findViewById<TextView>(R.id.cancelUpdate).performClick()
        assertFalse(second.isShowing)
        // asked still holds only the first link, so cancelling did not call the callback.
        assertEquals(1, asked.size)
    }

    @Test
    fun logoutByTheServerOffersToSignInAgain() {
        val activity = start()
        val component = Injector.appComponent()
        @Suppress("UNCHECKED_CAST")
        val auth = (component.javaClass.getDeclaredField("authRepositoryProvider")
            .apply { isAccessible = true }.get(component) as Provider<AuthRepository>).get()

        // the view model subscribes on a worker thread and a logout before that is lost, so it is
        // repeated after a pause long enough that one already on its way brings no second dialog
        var loggedOutAt = 0L
        waitUntil({
            // On the first pass loggedOutAt is 0, so the difference is large and a logout is sent
            // at once; after that, one is sent at most every 3 s until a dialog appears.
            if (System.currentTimeMillis() - loggedOutAt > 3_000) {
                loggedOutAt = System.currentTimeMillis()
                // onWorker keeps the suspend call off the main thread, and runBlocking waits for
                // it there.
                onWorker { runBlocking { auth.logoutByServer() } }
            }
        }) { activity.supportFragmentManager.shownDialog() != null }
        val dialog = activity.supportFragmentManager.shownDialog()!!
        assertEquals(activity.getString(R.string.dialog_logout_by_server_description),
            shadowOf(dialog).message.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.topPage() is AuthLoginFragment)
        assertNull(activity.supportFragmentManager.shownDialog())
    }

    @Test
    fun favouriteWithoutSignInAsksForItFirst() {
        val activity = start()
        val screen = activity.topPage()

        // The first page after start belongs to a guest with no session, so the manager shows the
        // dialog in that page's child fragment manager, not the activity's.
        Injector.appComponent().favoriteManager().addOrRemoveProgram(screen, "segodnya", null)
        waitUntil { screen.childFragmentManager.shownDialog() != null }
        val dialog = screen.childFragmentManager.shownDialog()!!
        assertEquals(activity.getString(R.string.favorites_not_authed), shadowOf(dialog).message.toString())

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The identity check proves the negative button pushed no sign-in screen and left the same
        // page on top.
        assertTrue(activity.topPage() === screen)
        assertNull(screen.childFragmentManager.shownDialog())
    }
}
