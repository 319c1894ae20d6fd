/*
 * Covers sign-in through VK, OK and Telegram. A parsed VK token signs in an account that has an
 * email, and the subscription migration then turns its old subscriptions into favourites. OK
 * sign-in is driven from the Settings screen through the OK SDK's activity, whose WebView redirect
 * carries the token. A Telegram account without an email is asked for one and then for a mailed
 * code, which the test reads from the mail server's outbox before signing in.
 */
package ru.syvovio.client.features.auth

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.ok.android.sdk.OkAuthActivity
import ru.syvovio.client.common.App
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.AuthService
import ru.syvovio.client.di.modules.NetworkModule
import ru.syvovio.client.features.RecordingRootHelper
import ru.syvovio.client.features.runWithMainLooper
import ru.syvovio.client.features.settingsFromTheStart
import ru.syvovio.client.auth.telegram.TelegramAuthData
import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract
import ru.syvovio.client.features.auth.contract.VkAuthResultContract
import ru.syvovio.client.databinding.FragmentAuthLoginBinding
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration
import ru.syvovio.client.features.settings.SettingsFragment
import ru.syvovio.client.features.topScreen
import ru.syvovio.client.features.untilShown

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocialSignInTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())
    private val root = RecordingRootHelper()
    /**
     * Built by hand from the graph's scope and repositories, with a converter factory over the
     * same Moshi, so the test can wait on this exact instance.
     */
    private val migration = SubscriptionMigration(
        graph.scope, graph.favoritesRepository, NetworkModule().provideLoggingInterceptor(),
        NetworkModule().provideConverterFactory(graph.moshi), graph.analyticsTrackerRouter, graph.authRepository
    )
    /**
     * The view model gets the same migration that the VK test later waits on.
     */
    private val viewModel = AuthViewModel(root, graph.authRepository, graph.analyticsTrackerRouter, migration)
    private val contract = VkAuthResultContract()

    /**
     * Builds the result the VK screen would return, with only the access token extra set.
     */
    private fun vkResult(token: String) =
        contract.parseResult(Activity.RESULT_OK, Intent().putExtra("access_token", token))

    @Test
    fun vkAccountWithEmailSignsInAndBringsItsOldSubscriptions() = runWithMainLooper<Unit> {
        val goBack = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.goBack.first() }
        // startedAuthByVk is called first, as the screen does before a result arrives.
        viewModel.startedAuthByVk()
        viewModel.processAuthByVk(vkResult("vk-token-anna"))
        goBack.await()
        assertEquals("anna@example.org", graph.authRepository.getAuthorizedUser()!!.email)

        // Migration runs on its own after sign-in, so favourites are read only once it has
        // finished.
        migration.suspendUntilMigrated()
        val favorites = graph.favoritesRepository.getFavorites().map { it.contentId }
        // containsAll because the list may hold more; the message prints the list on failure.
        assertTrue(favorites.toString(), favorites.containsAll(listOf(3002L, 3003L, 352L)))
    }

    @Test
    @Config(application = App::class)
    fun okSignInFromSettingsOpensTheSdkScreenAndItsTokenSignsIn() {
        val (activity, settings) = settingsFromTheStart()
        settings.linearAuth.performClick()
        val login = FragmentAuthLoginBinding.bind(untilShown { activity.topScreen<AuthLoginFragment>() }.requireView())
        login.viewAuthSocials.buttonSocialOk.performClick()

        // The OK button started the SDK's auth activity; its intent is replayed into a real
        // instance of that activity.
        val request = shadowOf(activity).nextStartedActivity
        val ok = Robolectric.buildActivity(OkAuthActivity::class.java, request).setup().get()
        // OK's page sends the browser to the redirect with the token, and the SDK's screen answers with it
        val page = ok.findViewById<WebView>(ru.ok.android.sdk.R.id.web_view)
        // The token travels in the redirect URL's fragment, and the SDK's WebView client turns it
        // into the activity's result.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "okauth://auth#access_token=ok-token-dina&session_secret_key=k&expires_in=3600")
        // Hands that result back to the root activity, as the system would once the SDK screen
        // finishes.
        shadowOf(activity).receiveResult(request, shadowOf(ok).resultCode, shadowOf(ok).resultIntent)
        // Sign-in closes the login screen and returns to Settings.
        untilShown { activity.topScreen<SettingsFragment>() }
        // The name appears only after sign-in completes on other threads, so it is polled for.
        untilShown { settings.textSocialName.text.toString().takeIf { it == "Дина Ким" } }
    }

    @Test
    fun telegramAccountWithoutEmailAsksForItAndForTheMailedCode() = runWithMainLooper<Unit> {
        // Telegram data without an email leads to the enter-email screen instead of a sign-in.
        val enterEmail = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.openEnterEmailScreen.first() }
        val telegramResult = TelegramAuthResultContract().parseResult(
            Activity.RESULT_OK, Intent().putExtra("EXTRA_AUTH_DATA", TelegramAuthData("{\"id\":9001,\"first_name\":\"Жанна\"}"))
        )
        viewModel.processAuthByTelegram(telegramResult as TelegramAuthResultContract.TelegramAuthResult.Success)
        val action = enterEmail.await()
        assertEquals(AuthService.TELEGRAM, action.authService)
        assertEquals("Жанна", action.userName)

        // A fresh address each run, so codes mailed in earlier runs are not mixed in.
        val email = "tg${System.nanoTime()}@example.org"
        var enterCode = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.openEnterCodeScreen.first() }
        viewModel.enterEmail(email, AuthService.TELEGRAM)
        // Submitting the email mails a code and opens the code screen without an error.
        assertEquals(false, enterCode.await().wrongCode)

        enterCode = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.openEnterCodeScreen.first() }
        // A wrong code reopens the code screen flagged as wrong. enterCode is collected again to
        // catch this second emission.
        viewModel.enterEmailCode("000000", AuthService.TELEGRAM)
        assertEquals(true, enterCode.await().wrongCode)

        val goBack = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.goBack.first() }
        // Takes the last code in case more than one has been mailed to this address.
        viewModel.enterEmailCode(mailedCodes(email).last(), AuthService.TELEGRAM)
        goBack.await()
        assertEquals(email, graph.authRepository.getAuthorizedUser()!!.email)
    }

    /**
     * Fetches the letters sent to the address as a JSON array and returns their code fields in
     * order.
     */
    private fun mailedCodes(to: String): List<String> {
        val body = OkHttpClient().newCall(Request.Builder().url("https://mail.standin.example/outbox?to=$to").build())
            .execute().use { it.body!!.string() }
        val letters = JSONArray(body)
        return (0 until letters.length()).map { letters.getJSONObject(it).getString("code") }
    }
}
