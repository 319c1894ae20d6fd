/*
 * Reloads the signed-in user's data after a migration. refresh launches a coroutine on the
 * application scope using the IO dispatcher and returns at once. The update runs only when the
 * user is authorized and an access token is present.
 */
package ru.syvovio.client.data.storage.db.migrations.utils

import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.AuthTokenRepository
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.launchSafe

class AuthorizedUserDataRefresher @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val authRepositoryProvider: Provider<AuthRepository>,
    private val authTokenRepository: AuthTokenRepository,
) {

    fun refresh() {
        coroutineScope.launchSafe(Dispatchers.IO) {
            // The repository is taken from the Provider when the coroutine runs, not when the
            // refresher is constructed.
            val authRepository = authRepositoryProvider.get()
            if (authRepository.isAuthorized()) {
                val token = authTokenRepository.accessToken()?.token
                if (token != null) {
                    L.i("Update db after migration")
                    authRepository.updateAuthDataByJwt(token)
                }
            }
        }
    }
}
