/*
 * Stores the Firebase push token locally and registers it on the server as a FIREBASE push
 * service, reporting success as a Boolean.
 */
package ru.syvovio.client.model.push

import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.PushService

/**
 * Репозиторий пушей Firebase
 */
class FirebasePushRepository(
    private val preferencesManager: PreferencesManager,
    private val ntFacade: NtFacade
) : PushRepository {
    override fun getToken(): String? = preferencesManager.get(KEY_GCM_REGISTERED_ON_SERVER_VERSION_2, null)

    override val platform = "Firebase"

    override suspend fun registerTokenOnServer(token: String): Boolean {
        // The token is saved before the request, so getToken returns it even when registration
        // fails.
        preferencesManager.put(KEY_GCM_REGISTERED_ON_SERVER_VERSION_2, token)
        return try {
            ntFacade.registerPushToken(token, PushService.FIREBASE)
        } catch (throwable: Throwable) {
            // Any exception from the request is turned into false instead of reaching the caller.
            false
        }
    }

    companion object {
        private const val KEY_GCM_REGISTERED_ON_SERVER_VERSION_2 = "key_gcm_registered_on_server_v2"
    }
}
