/*
 * Adds an auth token to each outgoing request whose Authenticated annotation asks for one. The
 * annotation's `with` field chooses the token. Requests without the annotation pass through
 * unchanged.
 */
package ru.syvovio.client.data.network.core.auth

import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import ru.syvovio.client.data.network.utils.authenticatedAnnotation
import ru.syvovio.client.data.network.utils.newRequestWithAuthToken
import ru.syvovio.client.data.repository.AuthTokenRepository

class AuthInterceptor @Inject constructor(
    private val authTokenRepository: AuthTokenRepository
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().let {
            val authAnnotation = it.authenticatedAnnotation()
            if (authAnnotation == null) {
                it
            } else {
                val authToken = authTokenByTokenType(authAnnotation.with)
                // A required but missing token fails the call with an IOException before it
                // reaches the network.
                if (authAnnotation.required && authToken == null) {
                    throw IOException("Required auth token is null!")
                } else {
                    // An optional token that is absent leaves the request as it is.
                    if (authToken != null) {
                        it.newRequestWithAuthToken(authToken)
                    } else {
                        it
                    }
                }
            }
        }
        return chain.proceed(request)
    }

    /**
     * The `when` covers both TokenType values, so adding a value forces this mapping to be
     * updated.
     */
    private fun authTokenByTokenType(tokenType: Authenticated.TokenType): AuthTokenRepository.AuthToken? {
        return when (tokenType) {
            Authenticated.TokenType.ACCESS_TOKEN -> authTokenRepository.accessToken()
            Authenticated.TokenType.REFRESH_TOKEN -> authTokenRepository.refreshToken()
        }
    }
}
