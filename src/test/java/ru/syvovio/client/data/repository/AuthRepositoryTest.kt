/*
 * Exercises the auth repository against the server. Sign-in emits AUTHORIZED and stores the user.
 * Logout clears both tokens and ends the session on the server. An unusable access token is
 * refreshed on the next authenticated call. A refused refresh logs the user out with
 * LOGOUT_BY_SERVER. Each path is forced by writing tokens directly through the token repository.
 */
package ru.syvovio.client.data.repository

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.AgePinStatus

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthRepositoryTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())
    private val auth = graph.authRepository
    private val tokens = graph.authTokenRepository

    /**
     * Uses a plain OkHttp client with none of the app's interceptors, so the status code reflects
     * only what the server makes of this token: 200 or 401.
     */
    private fun meStatus(accessToken: String): Int =
        OkHttpClient().newCall(
            Request.Builder().url("https://api.broadcaster.example/auth/v1/accounts/me")
                .header("Authorization", "Bearer $accessToken").build()
        ).execute().use { it.code }

    @Test
    fun signInKeepsTheUserAndSignOutEndsTheServerSession() = runBlocking {
        // UNDISPATCHED starts collecting at once, before the sign-in below, so the state change
        // the sign-in causes cannot be emitted before anyone listens.
        val authorized = async(start = CoroutineStart.UNDISPATCHED) { auth.authStateUpdates.first() }
        auth.authByEmailAndPassword("vera@example.org", "vera-secret")
        assertEquals(AuthRepository.AuthState.AUTHORIZED, authorized.await())
        val user = auth.getAuthorizedUser()!!
        assertEquals("Вера Новикова" to false, user.name to user.emailConfirmed)

        // Read before logout, which removes it from storage, so the server can still be asked
        // about it afterwards.
        val accessToken = tokens.accessToken()!!.token
        auth.logout()
        assertFalse(auth.isAuthorized())
        assertNull(tokens.accessToken())
        assertNull(tokens.refreshToken())
        // the signout call reached the server with the refresh token, so the session is over there too
        assertEquals(401, meStatus(accessToken))
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheUserUpdatedFromIt() = runBlocking {
        auth.authByEmailAndPassword("anna@example.org", "anna-secret")
        val refresh = tokens.refreshToken()!!
        // A malformed access token makes the next authenticated call get 401, which the repository
        // must recover from by refreshing with the stored refresh token.
        tokens.saveAccessToken("not.a.token", "Bearer")

        assertEquals(AgePinStatus.ON, graph.agePinRepository.agePinStatusFromAccount())
        assertEquals(200, meStatus(tokens.accessToken()!!.token))
        // The refresh rotated the refresh token as well as the access token.
        assertTrue(tokens.refreshToken()!!.token != refresh.token)
    }

    @Test
    fun aSessionTheServerEndedLogsTheUserOut() = runBlocking {
        auth.authByEmailAndPassword("boris@example.org", "boris-secret")
        tokens.saveAccessToken("not.a.token", "Bearer")
        // With both tokens unusable, the refresh that follows the 401 cannot succeed.
        tokens.saveRefreshToken("spent", "Bearer")

        val loggedOut = async(start = CoroutineStart.UNDISPATCHED) { auth.authStateUpdates.first() }
        // 401, the refresh is refused with 403, and that 403 logs the user out
        assertTrue(runCatching { graph.agePinRepository.agePinStatusFromAccount() }.isFailure)
        assertEquals(AuthRepository.AuthState.LOGOUT_BY_SERVER, loggedOut.await())
        assertFalse(auth.isAuthorized())
        assertNull(tokens.accessToken())
    }
}
