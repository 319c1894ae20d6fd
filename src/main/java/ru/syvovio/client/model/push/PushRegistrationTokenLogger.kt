/*
 * Logs the current push token in the background on the application scope, so callers return at
 * once; nothing is logged when getToken returns null.
 */
package ru.syvovio.client.model.push

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L

class PushRegistrationTokenLogger @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val pushRepository: PushRepository,
) {
    fun logPushToken() {
        coroutineScope.launch(Dispatchers.Default) {
            // The log line includes the repository's toString next to the token, which shows which
            // implementation produced it.
            pushRepository.getToken()?.let { token ->
                L.i("Push registration token ($pushRepository) : $token")
            }
        }
    }
}
