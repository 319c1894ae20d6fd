/*
 * Receives Firebase push events. On creation it gets its dependencies from the app component. A
 * new token is sent to the server through PushRepository on the application-wide scope, and each
 * incoming message's data map goes to PushDataProcessor. Both paths stop early when Play Services
 * are unavailable.
 */
package ru.syvovio.client.model.push

import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.syvovio.client.common.App
import ru.syvovio.client.di.Injector
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L

/**
 * Сервис Firebase Push
 */
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    @Application
    @Inject
    lateinit var coroutineScope: CoroutineScope
    @Inject
    lateinit var pushRepository: PushRepository
    @Inject
    lateinit var pushDataProcessor: PushDataProcessor

    override fun onCreate() {
        super.onCreate()
        // Injection happens here, so the lateinit fields can only be used after onCreate has run.
        Injector.appComponent().inject(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        L.i("new firebase push token obtained: $token")
        if (!App.inst.isPlayServicesAvailable()) {
            L.i("skip sending push on server, google services not available")
            return
        }
        // Registration is a suspend call, so it is launched on the Default dispatcher in the
        // application-qualified scope instead of blocking this callback.
        coroutineScope.launch(Dispatchers.Default) {
            pushRepository.registerTokenOnServer(token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        L.i("Firebase push message received ${message.data}")
        if (!App.inst.isPlayServicesAvailable()) {
            L.i("skip processing push, google services not available")
            return
        }
        pushDataProcessor.processNotification(message.data)
    }
}
