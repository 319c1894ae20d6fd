/*
 * Covers settings at two levels. SettingsViewModel is driven directly and read through its state's
 * replayCache; SettingsFragment runs inside RootActivity under App and is driven by clicks and
 * text input. The UI tests go from settings to the login or video-quality screen and back, then
 * check that settings shows the change once it is on top again; the tablet test checks the same
 * for side-by-side columns. untilShown is always given blocks that return null until the expected
 * view or text is there.
 */
package ru.syvovio.client.features.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.R
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.waitFor
import ru.syvovio.client.model.Settings

import ru.syvovio.client.features.runWithMainLooper
import ru.syvovio.client.features.settingsFromTheStart
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import ru.syvovio.client.databinding.FragmentAuthLoginBinding
import ru.syvovio.client.databinding.FragmentSettingBinding
import ru.syvovio.client.features.auth.AuthLoginFragment
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.topScreen
import ru.syvovio.client.features.untilShown
import ru.syvovio.client.common.App
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.databinding.FragmentSettingVideoQualityBinding
import ru.syvovio.client.features.settings.video_quality.SettingsVideoQualityFragment
import ru.syvovio.client.start.AppStart

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())

    @Test
    fun qualityAndAccountAreShownAndLogoutSignsOut() = runWithMainLooper<Unit> {
        // Signs in before the view model is built, so its first reload already has an account.
        graph.authRepository.authByEmailAndPassword("boris@example.org", "boris-secret")
        // The assertion below expects this value to show as R.string.setting_quality_high.
        Settings.getInst().videoQuality = 2
        val viewModel = SettingsViewModel(Settings.getInst(), graph.analyticsTrackerRouter, graph.authRepository)
        viewModel.reload()
        // The state is read through replayCache rather than collected; the last cached value is
        // checked until it shows the signed-in account name.
        waitFor { viewModel.state.replayCache.lastOrNull()?.takeIf { it.authorizedUser?.name == "Борис Соколов" } }
        assertEquals(R.string.setting_quality_high, viewModel.state.replayCache.last().videoQualityStringRes)

        // Set before logout, to check that logout leaves the subtitles setting as it was.
        viewModel.setSubtitlesEnabled(true)
        // join() waits for the logout job to finish.
        viewModel.logout().join()
        val state = waitFor { viewModel.state.replayCache.lastOrNull()?.takeIf { it.authorizedUser == null } }
        assertNull(state.authorizedUser)
        assertEquals(true, state.subtitlesEnabled)
        // The repository itself must be signed out, not just the state.
        assertFalse(graph.authRepository.isAuthorized())
    }

    @Test
    @Config(application = App::class)
    fun signInOpenedFromSettingsShowsTheAccountThereAndLogoutEndsIt() {
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        activity.openScreen(null, Screen.SETTINGS, null)
        var settings = FragmentSettingBinding.bind(untilShown { activity.topScreen<SettingsFragment>() }.requireView())
        // While signed out, the account line shows the sign-in text.
        assertEquals(activity.getString(R.string.setting_auth_do), settings.textSocialName.text.toString())

        // the layout already says "sign in"; the tap opens the login only once the state has set its listener
        untilShown { settings.linearAuth.takeIf { it.hasOnClickListeners() } }.performClick()
        // The login screen opens on top of settings.
        val login = FragmentAuthLoginBinding.bind(untilShown { activity.topScreen<AuthLoginFragment>() }.requireView())
        login.editEmail.setText("boris@example.org")
        login.editPassword.setText("boris-secret")
        // Submit is clicked only once it is enabled, after both fields are filled.
        untilShown { login.buttonSubmit.takeIf { it.isEnabled } }.performClick()

        // the login screen closes itself and the settings underneath show the account
        settings = FragmentSettingBinding.bind(untilShown { activity.topScreen<SettingsFragment>() }.requireView())
        untilShown { settings.textSocialName.text.toString().takeIf { it == "Борис Соколов" } }
        // The logout button must be visible once signed in.
        assertTrue(settings.buttonSocialLogout.isShown)
        settings.buttonSocialLogout.performClick()
        // After logout the account line returns to the sign-in text.
        untilShown { settings.textSocialName.text.toString().takeIf { it == activity.getString(R.string.setting_auth_do) } }
    }

    @Test
    @Config(application = App::class)
    fun qualityChosenFromSettingsShowsThereRightAfterGoingBack() {
        // settingsFromTheStart gives the activity and the bound settings screen.
        val (activity, settings) = settingsFromTheStart()
        // Starts from the normal quality label, so the switch to high is a visible change.
        untilShown { settings.textQualityValue.text.toString().takeIf { it == activity.getString(R.string.setting_quality_normal) } }

        settings.layoutLoadingQuality.performClick()
        val quality = untilShown { activity.topScreen<SettingsVideoQualityFragment>() }.requireView()
        // the tap stores the choice and goes back to the settings
        FragmentSettingVideoQualityBinding.bind(quality).linearHigh.performClick()
        // Waits for settings to be on top again; the binding from before is still the one checked.
        untilShown { activity.topScreen<SettingsFragment>() }
        untilShown { settings.textQualityValue.text.toString().takeIf { it == activity.getString(R.string.setting_quality_high) } }
    }

    /**
     * A landscape tablet configuration, where settings and the quality screen show as columns side
     * by side.
     */
    @Test
    @Config(application = App::class, qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun tabletSettingsColumnFitsTheWindowAndShowsTheQualityChosenBesideAtOnce() {
        val activity = AppStart.launch(null, 3) as RootActivity
        // Opens settings from the left menu.
        activity.findViewById<View>(R.id.item_left_menu_settings).performClick()
        // column() is used instead of topScreen, as on the tablet the columns are looked up among
        // the activity's resumed fragments.
        val settings = FragmentSettingBinding.bind(untilShown { activity.column<SettingsFragment>() }.requireView())
        // the full-width column ends at the window's right edge
        val column = untilShown { settings.root.takeIf { it.width > 0 } }
        // Left edge in the window plus width must equal the decor width: a column at x 480 with
        // width 800 fits a 1280 px window exactly.
        assertEquals(activity.window.decorView.width, IntArray(2).also { column.getLocationInWindow(it) }[0] + column.width)
        // Two choices in turn, each checked by the label it should produce.
        for ((choice, shown) in listOf(FragmentSettingVideoQualityBinding::linearHigh to R.string.setting_quality_high,
                FragmentSettingVideoQualityBinding::linearNormal to R.string.setting_quality_normal)) {
            settings.layoutLoadingQuality.performClick()
            val quality = untilShown { activity.column<SettingsVideoQualityFragment>() }
            // the tap stores the choice and closes the quality column; the settings column stays beside it
            choice(FragmentSettingVideoQualityBinding.bind(quality.requireView())).performClick()
            untilShown { settings.textQualityValue.text.toString().takeIf { it == activity.getString(shown) } }
            // After the tap the quality fragment must be removing or already removed.
            untilShown { quality.takeIf { it.isRemoving || !it.isAdded } }
        }
    }

    /**
     * The last fragment of type T in the activity's fragment manager, only if it is resumed;
     * otherwise null, so untilShown keeps waiting.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> RootActivity.column(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { it.isResumed }
}
