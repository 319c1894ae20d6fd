/*
 * Stores the Huawei push token locally and registers it on the server as an HMS push service,
 * reporting success as a Boolean.
 */
package ru.syvovio.client.model.push

import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.network_old.value.nt.PushService

/**
 * Репозиторий пушей Huawei
 */
class HuaweiPushRepository(
    private val preferencesManager: PreferencesManager,
    private val ntFacade: NtFacade
) : PushRepository {
    override fun getToken(): String? = preferencesManager.get(KEY_GCM_REGISTERED_ON_SERVER_VERSION_2, null)

    override val platform = "Huawei"

    override suspend fun registerTokenOnServer(token: String): Boolean {
        // The token is saved before the request, so getToken returns it even after a failed
        // registration; the key string is the same as FirebasePushRepository's, so both
        // repositories read and write one stored value.
        preferencesManager.put(KEY_GCM_REGISTERED_ON_SERVER_VERSION_2, token)
        return try {
            ntFacade.registerPushToken(token, PushService.HMS)
        } catch (throwable: Throwable) {
            // Any exception from the request becomes false rather than reaching the caller.
            false
        }
    }

    companion object {
        private const val KEY_GCM_REGISTERED_ON_SERVER_VERSION_2 = "key_gcm_registered_on_server_v2"
    }
}
