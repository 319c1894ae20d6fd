/*
 * Checks VodStarter's gate for an adult-rated video. The first call shows a dialog offering
 * sign-in, and the test signs in through AuthLoginFragment. A second call then shows
 * EnterAgePinDialogFragment, and no VodPlayerActivity is started. The calling fragment is the
 * ValvoroFragment found in RootActivity, and Injector supplies the starter.
 */
package ru.syvovio.client.features.videoplayer.vod

import android.view.View
import android.widget.EditText
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.syvovio.client.R
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.age_pin.EnterAgePinDialogFragment
import ru.syvovio.client.features.auth.AuthLoginFragment
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.valvoro.ValvoroFragment
import ru.syvovio.client.features.videoplayer.allFragments
import ru.syvovio.client.features.videoplayer.waitUntil
import ru.syvovio.client.model.network_old.value.nt.NtVideo

@RunWith(RobolectricTestRunner::class)
class VodStarterTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun adultVideoAsksToSignInFirstThenForTheAgePin() {
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val start = root.supportFragmentManager.allFragments().filterIsInstance<ValvoroFragment>().first()
        // Only id, title and the rating object r are given; r carries the 18+ label that puts the
        // video behind the gate.
        val adult = NtVideo(JSONObject("""{"id": 2003, "title": "18+", "r": {"k": 4, "v": "18+"}}"""))

        Injector.rootComponent().vodStarter.playVod(start, adult, "test")
        // Waits for the starter's dialog, whose button_auth leads to sign-in.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_auth).performClick()
        var login: AuthLoginFragment? = null
        // The login fragment appears after navigation, so every nested manager is searched until
        // its view exists.
        waitUntil {
            login = root.supportFragmentManager.allFragments().filterIsInstance<AuthLoginFragment>().firstOrNull()
            login?.view != null
        }
        login!!.requireView().findViewById<EditText>(R.id.edit_email).setText("anna@example.org")
        login!!.requireView().findViewById<EditText>(R.id.edit_password).setText("anna-secret")
        val submit = login!!.requireView().findViewById<View>(R.id.button_submit)
        // Submit may be enabled only after the fields are filled and the main looper has run, so
        // the test waits for it.
        waitUntil { submit.isEnabled }
        submit.performClick()
        // Sign-in is taken as done once the login fragment has left every manager.
        waitUntil { root.supportFragmentManager.allFragments().none { it is AuthLoginFragment } }

        // signed in, and the account has its PIN on: the PIN is asked before anything plays
        Injector.rootComponent().vodStarter.playVod(start, adult, "test")
        waitUntil { root.supportFragmentManager.findFragmentByTag("age_pin_dialog") is EnterAgePinDialogFragment }
        // nextStartedActivity returns and removes one intent at a time and returns null once none
        // are left. The sequence therefore gathers every activity started during the test,
        // including any from the first call.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == VodPlayerActivity::class.java.name })
    }
}
