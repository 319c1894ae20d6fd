package ru.syvovio.client.data.network

import android.content.Context
import androidx.room.Room
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.data.network.core.Code204Interceptor
import ru.syvovio.client.data.network.core.PlatformHeaderInterceptor
import ru.syvovio.client.data.network.core.auth.AccessTokenAuthenticator
import ru.syvovio.client.data.network.core.auth.AuthInterceptor
import ru.syvovio.client.data.network.core.auth.LogoutInterceptor
import ru.syvovio.client.data.network.data.request.AddToFavoriteRequest
import ru.syvovio.client.data.network.data.request.PostCommentRequest
import ru.syvovio.client.data.network.data.response.content.NewsResponse
import ru.syvovio.client.data.network.data.response.content.ProgramResponse
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.AuthTokenRepository
import ru.syvovio.client.data.repository.mapper.AuthorizedUserEntityToAuthorizedUserMapper
import ru.syvovio.client.data.storage.db.AppDatabase
import ru.syvovio.client.di.modules.NetworkModule
import ru.syvovio.client.di.modules.ParserModule
import ru.syvovio.client.utils.DeviceUtils
import standin.StandInServer

/**
 * The REST API client as the app's modules build it (NetworkModule, ParserModule), against the
 * stand-in servers: what a call changes is there on the next read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NtvApiServiceStandInTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var tokens: AuthTokenRepository
    private lateinit var auth: AuthRepository
    private lateinit var api: NtvApiService

    @Before
    fun wire() {
        StandInServer.shared()
        PreferencesManager.init(context)
        tokens = AuthTokenRepository(scope, PreferencesManager.getInst())
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val network = NetworkModule()
        val parser = ParserModule()
        val client = network.provideOkHttpClient(
            Code204Interceptor(), LogoutInterceptor(Provider { auth }, scope),
            AccessTokenAuthenticator(tokens, Provider { auth }, Provider { api }), AuthInterceptor(tokens),
            network.provideUserAgentInterceptor(), network.provideOverrideIpInterceptor(), PlatformHeaderInterceptor(),
            network.provideMockInterceptor(), network.provideLoggingInterceptor()
        )
        val moshi = parser.provideMoshi(parser.provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory())
        api = network.provideNtvApiService(client, network.provideConverterFactory(moshi))
        auth = AuthRepository(
            api, tokens, db.authorizedUserDao(), AuthorizedUserEntityToAuthorizedUserMapper(),
            AnalyticsTrackerRouter(scope, Provider { auth }, emptySet()), scope, DeviceUtils()
        )
    }

    /** The stand-in's outbox: the codes of the letters sent to the address, oldest first. */
    private fun mailedCodes(to: String): List<String> {
        val body = OkHttpClient().newCall(Request.Builder().url("https://mail.standin.example/outbox?to=$to").build())
            .execute().use { it.body!!.string() }
        val letters = JSONArray(body)
        return (0 until letters.length()).map { letters.getJSONObject(it).getString("code") }
    }

    @Test
    fun signUpConfirmEmailAndSignOut() = runBlocking {
        val email = "new${System.nanoTime()}@example.org"
        val signedUp = auth.createAccount("Новый зритель", email, "secret-1")
        assertFalse(signedUp.tokenWithUser.user.emailConfirmed)

        auth.confirmEmailByLetterCode(mailedCodes(email).last())
        assertTrue(api.getSelfAccount().user.emailConfirmed)

        // the same e-mail again is refused with the error the register screen looks for
        val again = runCatching { auth.createAccount("Другой", email, "secret-2") }.exceptionOrNull() as HttpException
        assertEquals(409, again.code())
        assertTrue(again.response()!!.errorBody()!!.string().contains("UniqueViolationError"))

        // after sign-out the refresh token no longer gives new tokens
        val refresh = tokens.refreshToken()!!
        auth.logout()
        tokens.saveRefreshToken(refresh.token, refresh.type)
        assertNull(api.refreshAuthToken().execute().body())
    }

    @Test
    fun wrongPasswordIsForbiddenAndABrokenAccessTokenIsRefreshed() = runBlocking {
        val wrong = runCatching { auth.authByEmailAndPassword("anna@example.org", "nope") }.exceptionOrNull()
        assertEquals(403, (wrong as HttpException).code())

        auth.authByEmailAndPassword("anna@example.org", "anna-secret")
        tokens.saveAccessToken("not.a.token", "Bearer")
        // 401, then the authenticator refreshes with the refresh token and repeats the call
        assertEquals("anna@example.org", api.getSelfAccount().user.email)
        assertTrue(api.checkAgePin("1234").isAgePinCorrect)
        assertFalse(api.checkAgePin("0000").isAgePinCorrect)
    }

    @Test
    fun outsideAccountWithoutEmailSignsInByMailedPin() = runBlocking {
        val outside = auth.authByVkToken("vk-token-gleb")
        assertTrue(outside.mustEnterEmailManually)
        val email = "gleb${System.nanoTime()}@example.org"
        assertNull(auth.commitAuthorization(email).tokenWithUser)

        auth.confirmEmailByCode(mailedCodes(email).last())
        assertEquals(email, api.getSelfAccount().user.email)
        // joined now: the next sign-in with the same outside account needs no code
        auth.authByVkToken("vk-token-gleb")
        assertEquals(email, auth.commitAuthorization(email).tokenWithUser!!.user.email)
    }

    @Test
    fun searchPagesAndCounts() = runBlocking {
        val first = api.searchAll("снег", sortByDate = true, page = 1, perPage = 1)
        assertEquals(1, first.items.size)
        assertEquals(2, first.paging.nextPage)
        val counts = first.countInfo
        assertEquals(first.paging.totalItems, counts.newsCount + counts.videosCount + counts.articlesCount +
            counts.programsCount + counts.personsCount + counts.topicsCount)
        val news = api.searchNews("снег", sortByDate = false, page = 1, perPage = 30)
        assertTrue(news.items.isNotEmpty() && news.items.all { it is NewsResponse })
    }

    @Test
    fun favouritesAreKeptPerUser() = runBlocking {
        auth.authByEmailAndPassword("boris@example.org", "boris-secret")
        val added = api.addToFavorites(AddToFavoriteRequest(3003, "series"))
        assertTrue(added.payload!!.data is ProgramResponse)
        assertTrue(api.getFavorites().any { it.contentId == 3003L && it.contentType == "series" })

        api.removeFromFavorites(3003, "series")
        assertFalse(api.getFavorites().any { it.contentId == 3003L })
        val missing = runCatching { api.addToFavorites(AddToFavoriteRequest(999999, "tvshow")) }.exceptionOrNull()
        assertEquals(404, (missing as HttpException).code())
    }

    @Test
    fun postedCommentIsInTheThread() = runBlocking {
        auth.authByEmailAndPassword("boris@example.org", "boris-secret")
        val key = "news-1002"
        val before = api.getCommentsThreadInfo(key).commentCount
        val posted = api.postComment(PostCommentRequest(key, null, null, "Ожидаемое решение.")).comment
        val thread = api.getComments(key, "desc", 1, 30, 3)
        assertEquals(before + 1, thread.commentCount)
        assertEquals(posted.id, thread.comments.items.first().id)
        assertEquals("Борис Соколов", thread.accountIdToAccountMap!![posted.accountId]!!.name)

        // a second comment right away is too soon; a closed thread takes none
        val tooSoon = runCatching { api.postComment(PostCommentRequest(key, posted.id, posted.id, "Ещё")) }.exceptionOrNull()
        assertEquals(429, (tooSoon as HttpException).code())
        val closed = runCatching { api.postComment(PostCommentRequest("news-1008", null, null, "Текст")) }.exceptionOrNull()
        assertEquals(404, (closed as HttpException).code())
        assertEquals(listOf("c2"), api.getNestedComments("news-1001", "c1", "asc", 1, 30).items.map { it.id })
    }

    @Test
    fun channelsAndSchedule() = runBlocking {
        val channels = api.getValvoroChannels().channels
        assertEquals(listOf("syvovio", "syvovio-kino", "syvovio-sport"), channels.map { it.canonicalCode })
        val schedule = api.getValvoroChannelSchedule("syvovio").schedule
        assertTrue(schedule.zipWithNext().all { (a, b) -> a.dateStop == b.dateStart })
    }
}
