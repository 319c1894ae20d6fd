package ru.syvovio.client.features.auth

import android.app.Activity
import android.content.Intent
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.AuthService
import ru.syvovio.client.di.modules.NetworkModule
import ru.syvovio.client.features.RecordingRootHelper
import ru.syvovio.client.features.runWithMainLooper
import ru.syvovio.client.auth.telegram.TelegramAuthData
import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract
import ru.syvovio.client.features.auth.contract.VkAuthResultContract
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocialSignInTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())
    private val root = RecordingRootHelper()
    private val migration = SubscriptionMigration(
        graph.scope, graph.favoritesRepository, NetworkModule().provideLoggingInterceptor(),
        NetworkModule().provideConverterFactory(graph.moshi), graph.analyticsTrackerRouter, graph.authRepository
    )
    private val viewModel = AuthViewModel(root, graph.authRepository, graph.analyticsTrackerRouter, migration)
    private val contract = VkAuthResultContract()

    private fun vkResult(token: String) =
        contract.parseResult(Activity.RESULT_OK, Intent().putExtra("access_token", token))

    @Test
    fun vkAccountWithEmailSignsInAndBringsItsOldSubscriptions() = runWithMainLooper<Unit> {
        val goBack = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.goBack.first() }
        viewModel.startedAuthByVk()
        viewModel.processAuthByVk(vkResult("vk-token-anna"))
        goBack.await()
        assertEquals("anna@example.org", graph.authRepository.getAuthorizedUser()!!.email)

        migration.suspendUntilMigrated()
        val favorites = graph.favoritesRepository.getFavorites().map { it.contentId }
        assertTrue(favorites.toString(), favorites.containsAll(listOf(3002L, 3003L, 352L)))
    }

    @Test
    fun telegramAccountWithoutEmailAsksForItAndForTheMailedCode() = runWithMainLooper<Unit> {
        val enterEmail = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.openEnterEmailScreen.first() }
        val telegramResult = TelegramAuthResultContract().parseResult(
            Activity.RESULT_OK, Intent().putExtra("EXTRA_AUTH_DATA", TelegramAuthData("{\"id\":9001,\"first_name\":\"Жанна\"}"))
        )
        viewModel.processAuthByTelegram(telegramResult as TelegramAuthResultContract.TelegramAuthResult.Success)
        val action = enterEmail.await()
        assertEquals(AuthService.TELEGRAM, action.authService)
        assertEquals("Жанна", action.userName)

        val email = "tg${System.nanoTime()}@example.org"
        var enterCode = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.openEnterCodeScreen.first() }
        viewModel.enterEmail(email, AuthService.TELEGRAM)
        assertEquals(false, enterCode.await().wrongCode)

        enterCode = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.openEnterCodeScreen.first() }
        viewModel.enterEmailCode("000000", AuthService.TELEGRAM)
        assertEquals(true, enterCode.await().wrongCode)

        val goBack = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { viewModel.goBack.first() }
        viewModel.enterEmailCode(mailedCodes(email).last(), AuthService.TELEGRAM)
        goBack.await()
        assertEquals(email, graph.authRepository.getAuthorizedUser()!!.email)
    }

    private fun mailedCodes(to: String): List<String> {
        val body = OkHttpClient().newCall(Request.Builder().url("https://mail.standin.example/outbox?to=$to").build())
            .execute().use { it.body!!.string() }
        val letters = JSONArray(body)
        return (0 until letters.length()).map { letters.getJSONObject(it).getString("code") }
    }
}
