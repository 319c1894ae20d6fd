package ru.syvovio.client.data.network

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import ru.syvovio.client.data.network.data.request.AddToFavoriteRequest
import ru.syvovio.client.data.network.data.request.PostCommentRequest
import ru.syvovio.client.data.network.data.response.content.NewsResponse
import ru.syvovio.client.data.network.data.response.content.ProgramResponse
import ru.syvovio.client.data.repository.VkRepository
import ru.syvovio.client.data.repository.mapper.VkPostResponseToVkPostMapper

/**
 * The REST API client as the app's modules build it (NetworkModule, ParserModule), against the
 * stand-in servers: what a call changes is there on the next read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NtvApiServiceStandInTest {

    private val standIn by lazy { StandInApi() }
    private val api get() = standIn.api
    private val auth get() = standIn.auth
    private val tokens get() = standIn.tokens

    @Test
    fun signUpConfirmEmailAndSignOut() = runBlocking {
        val email = "new${System.nanoTime()}@example.org"
        val signedUp = auth.createAccount("Новый зритель", email, "secret-1")
        assertFalse(signedUp.tokenWithUser.user.emailConfirmed)

        auth.confirmEmailByLetterCode(standIn.mailedCodes(email).last())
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

        auth.confirmEmailByCode(standIn.mailedCodes(email).last())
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
    fun channelsScheduleAndVkPost() = runBlocking {
        val channels = api.getValvoroChannels().channels
        assertEquals(listOf("syvovio", "syvovio-kino", "syvovio-sport"), channels.map { it.canonicalCode })
        val schedule = api.getValvoroChannelSchedule("syvovio").schedule
        assertTrue(schedule.zipWithNext().all { (a, b) -> a.dateStop == b.dateStart })
        // the post a news text embeds as "<id_vk -10001_55>"
        val post = VkRepository(api, VkPostResponseToVkPostMapper()).getVkPost("-10001_55")
        assertEquals("Сывовио", post.groupName)
        assertEquals(321L, post.likeCount)
    }
}
