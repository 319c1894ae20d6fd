/*
 * Checks every response after it returns. On a 403 for an annotated request that is not marked
 * silent, it starts a logout by the server on the application scope. The response is always
 * returned unchanged and without waiting for the logout.
 */
package ru.syvovio.client.data.network.core.auth

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import okhttp3.Interceptor
import okhttp3.Response
import ru.syvovio.client.data.network.utils.authenticatedAnnotation
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.extensions.launchSafe

@Singleton
class LogoutInterceptor @Inject constructor(
    private val authRepository: Provider<AuthRepository>,
    @Application private val coroutineScope: CoroutineScope
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (response.code == HTTP_CODE_FORBIDDEN) {
            val authAnnotation = request.authenticatedAnnotation()

            // Requests without the annotation never trigger a logout, even on a 403.
            authAnnotation?.let {
                if (!it.silent403Error) {
                    // The logout runs in a separate coroutine, so this interceptor does not block
                    // on it.
                    coroutineScope.launchSafe {
                        authRepository.get().logoutByServer()
                    }
                }
            }
        }

        return response
    }

    private companion object {
        const val HTTP_CODE_FORBIDDEN = 403
    }
}
