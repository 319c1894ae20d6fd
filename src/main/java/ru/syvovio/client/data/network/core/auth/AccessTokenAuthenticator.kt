/*
 * Retries requests that OkHttp rejects for lack of authentication by refreshing the access token
 * once and resending the request with the new token. Only requests annotated to use the access
 * token are retried. A lock makes concurrent failures wait for a single refresh. A successful
 * refresh saves the new tokens and then updates the stored auth data from the new JWT.
 */
package ru.syvovio.client.data.network.core.auth

import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.network.data.response.AccessTokenResponse
import ru.syvovio.client.data.network.utils.authenticatedAnnotation
import ru.syvovio.client.data.network.utils.newRequestWithAuthToken
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.AuthTokenRepository

@Singleton
class AccessTokenAuthenticator @Inject constructor(
    private val authTokenRepository: AuthTokenRepository,
    private val authRepositoryProvider: Provider<AuthRepository>,
    private val apiServiceProvider: Provider<NtvApiService>
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // With no stored access token there is nothing to refresh, so null hands the failed
        // response back to the caller.
        val prevAccessToken = authTokenRepository.accessToken() ?: return null
        val responseRequest = response.request

        val authRequired = responseRequest.authenticatedAnnotation()
        // Requests that are not annotated, or that are made with the refresh token, are never
        // retried, so a failing refresh call cannot start another refresh.
        return if (authRequired == null || authRequired.with == Authenticated.TokenType.REFRESH_TOKEN) {
            null
        } else synchronized(this) {
            val currentAccessToken = authTokenRepository.accessToken()
                ?: throw IOException("Access token is null!")
            // prevAccessToken was read before the lock. Example: two calls fail with token A, and
            // the first refreshes it to B. The second then sees B, which differs from A, and
            // retries with B without refreshing again.
            if (prevAccessToken == currentAccessToken) {
                refreshAuthTokens()
                responseRequest.newRequestWithAuthToken(authTokenRepository.accessToken()!!)
            } else {
                responseRequest.newRequestWithAuthToken(currentAccessToken)
            }
        }
    }

    private fun refreshAuthTokens() {
        try {
            // The call runs synchronously on the OkHttp thread while the lock is held.
            val response = apiServiceProvider.get().refreshAuthToken().execute().body()
            if (response?.token != null) {
                val accessTokenResponse = response.token
                updateAuthData(accessTokenResponse)
            } else {
                throw IllegalStateException("Error refreshing access token")
            }
        } catch (e: Throwable) {
            // Every failure, including a missing token in the body, becomes an IOException, so
            // OkHttp fails the call.
            throw IOException(e)
        }
    }

    private fun updateAuthData(response: AccessTokenResponse) {
        authTokenRepository.saveAccessToken(response.accessToken, response.tokenType)
        // The old refresh token is kept when the response omits a new one.
        if (response.refreshToken != null)
            authTokenRepository.saveRefreshToken(response.refreshToken, response.tokenType)
        authRepositoryProvider.get().updateAuthDataByJwt(response.accessToken)
    }
}
