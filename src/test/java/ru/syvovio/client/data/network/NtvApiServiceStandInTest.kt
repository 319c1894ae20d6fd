/*
 * Each test signs in or signs up through AuthRepository and then calls NtvApiService directly.
 * Refusals surface as Retrofit HttpException, whose code and error body the test reads.
 * mailedCodes supplies the codes that the server e-mails.
 */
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

/**
 * The REST API client as the app's modules build it (NetworkModule, ParserModule), against the
 * stand-in servers: sign-up and the e-mailed codes, and the rules the server keeps. The data part's
 * repository tests read and change the rest of the API through the same stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NtvApiServiceStandInTest {

    /**
     * Lazy, so StandInApi, which needs the Robolectric application, is built inside the running
     * test. JUnit makes a new test instance for each method, so each test gets its own StandInApi.
     */
    private val standIn by lazy { StandInApi() }
    /**
     * Getters read through the lazy standIn, so declaring them does not build it.
     */
    private val api get() = standIn.api
    private val auth get() = standIn.auth
    private val tokens get() = standIn.tokens

    @Test
    fun signUpConfirmEmailAndSignOut() = runBlocking {
        // A fresh address on every run, so the first sign-up is never a duplicate.
        val email = "new${System.nanoTime()}@example.org"
        val signedUp = auth.createAccount("Новый зритель", email, "secret-1")
        // A new account starts with its e-mail unconfirmed.
        assertFalse(signedUp.tokenWithUser.user.emailConfirmed)

        auth.confirmEmailByLetterCode(standIn.mailedCodes(email).last())
        assertTrue(api.getSelfAccount().user.emailConfirmed)

        // the same e-mail again is refused with the error the register screen looks for
        val again = runCatching { auth.createAccount("Другой", email, "secret-2") }.exceptionOrNull() as HttpException
        // 409 signals the duplicate, and the error body names UniqueViolationError.
        assertEquals(409, again.code())
        assertTrue(again.response()!!.errorBody()!!.string().contains("UniqueViolationError"))

        // after sign-out the refresh token no longer gives new tokens
        val refresh = tokens.refreshToken()!!
        auth.logout()
        // The old refresh token is saved again after logout, so the refresh call sends it. A null
        // body shows the server no longer accepts it.
        tokens.saveRefreshToken(refresh.token, refresh.type)
        assertNull(api.refreshAuthToken().execute().body())
    }

    @Test
    fun outsideAccountWithoutEmailSignsInByMailedPin() = runBlocking {
        val outside = auth.authByVkToken("vk-token-gleb")
        // An outside sign-in that brings no e-mail must ask the user for one.
        assertTrue(outside.mustEnterEmailManually)
        val email = "gleb${System.nanoTime()}@example.org"
        // Committing with an e-mail gives no tokens yet, because the account waits for the mailed
        // code.
        assertNull(auth.commitAuthorization(email).tokenWithUser)

        // confirmEmailByCode with the newest mailed code completes the sign-in.
        auth.confirmEmailByCode(standIn.mailedCodes(email).last())
        assertEquals(email, api.getSelfAccount().user.email)
        // joined now: the next sign-in with the same outside account needs no code
        auth.authByVkToken("vk-token-gleb")
        assertEquals(email, auth.commitAuthorization(email).tokenWithUser!!.user.email)
    }

    @Test
    fun rulesTheServerKeeps() = runBlocking {
        val wrong = runCatching { auth.authByEmailAndPassword("anna@example.org", "nope") }.exceptionOrNull()
        // A wrong password is refused with 403.
        assertEquals(403, (wrong as HttpException).code())

        auth.authByEmailAndPassword("boris@example.org", "boris-secret")
        val missing = runCatching { api.addToFavorites(AddToFavoriteRequest(999999, "tvshow")) }.exceptionOrNull()
        // Adding an unknown id to favorites is refused with 404.
        assertEquals(404, (missing as HttpException).code())

        val key = "news-1002"
        val posted = api.postComment(PostCommentRequest(key, null, null, "Ожидаемое решение.")).comment
        // In desc order the comment just posted comes first.
        assertEquals(posted.id, api.getComments(key, "desc", 1, 30, 3).comments.items.first().id)
        // a second comment right away is too soon; a closed thread takes none
        val tooSoon = runCatching { api.postComment(PostCommentRequest(key, posted.id, posted.id, "Ещё")) }.exceptionOrNull()
        assertEquals(429, (tooSoon as HttpException).code())
        val closed = runCatching { api.postComment(PostCommentRequest("news-1008", null, null, "Текст")) }.exceptionOrNull()
        // A closed thread refuses a comment with 404.
        assertEquals(404, (closed as HttpException).code())
    }
}
