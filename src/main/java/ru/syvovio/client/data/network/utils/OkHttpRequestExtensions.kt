/*
 * Finds the @Authenticated annotation on the Retrofit method behind an OkHttp request and builds
 * request copies that carry an auth token header.
 */
package ru.syvovio.client.data.network.utils

import ru.syvovio.client.data.network.core.auth.Authenticated
import ru.syvovio.client.data.repository.AuthTokenRepository
import okhttp3.Request
import retrofit2.Invocation

/**
 * Кэш аннотаций @Authenticated
 */
private val authenticatedAnnotationsCache = mutableMapOf<Int, Authenticated>()

/**
 * Возвращает язляется ли запрос аутентифицированным или нет
 */
internal fun Request.isAuthenticated() = this.authenticatedAnnotation() != null

/**
 * Возвращает аннотацию @Authenticated, если она присутствует на запросе
 */
internal fun Request.authenticatedAnnotation(): Authenticated? {
    // The key is the URL hash, so all requests with the same URL share one cache entry.
    val key = this.url.hashCode()
    // Only found annotations are stored, so requests without one repeat the lookup every time.
    if (authenticatedAnnotationsCache.containsKey(key)) return authenticatedAnnotationsCache[key]

    // Retrofit tags requests with Invocation; a request without that tag returns null.
    this.tag(Invocation::class.java)?.method()?.annotations?.filterIsInstance<Authenticated>()
        ?.firstOrNull()
        ?.also { authenticatedAnnotationsCache[key] = it }
        ?.let { return it }
    return null
}

// Возвращает новый запрос с заголовками токена аутентификации
internal fun Request.newRequestWithAuthToken(authToken: AuthTokenRepository.AuthToken) = this.newBuilder()
    .header("Authorization", "${authToken.type} ${authToken.token}")
    .header(when (authToken) {
        is AuthTokenRepository.AuthToken.AccessToken -> "Authorization"
        is AuthTokenRepository.AuthToken.RefreshToken -> "Refresh"
    }, "${authToken.type} ${authToken.token}")
    .build()
