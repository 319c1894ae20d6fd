/*
 * Sends analytics events as HTTP requests to a counter URL built from a stored user id and the
 * advertising id. Events passed to sendEvent wait in a queue until the base URL is ready. The init
 * coroutine then flushes them, and later events are flushed as soon as they arrive. If the
 * advertising id is null, the queue becomes null and every later event is dropped. Each request
 * runs in its own IO coroutine.
 */
package ru.syvovio.client.mediascope

import android.os.Build

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.syvovio.client.ads.AdvertisingIdProvider
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.network_old.RequestHelper
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.UuidGenerator
import ru.syvovio.client.utils.extensions.urlEncoded

@Singleton
class MediascopeAnalyticsTracker @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val preferencesManager: PreferencesManager
) {
    companion object {
        private const val PREF_MEDIASCOPE_UID = "pref_mediascope_uid"
    }

    /**
     * Null means the base URL could not be built, and sendEvent then discards events.
     */
    private var eventQueue: ArrayDeque<MediascopeEvent>? = ArrayDeque()
    /**
     * Stays null until init finishes. While it is null, flushEvents does nothing and events
     * collect in the queue.
     */
    private var mediascopeBaseUrl: String? = null

    init {
        // Builds the base URL off the main thread, then sends everything queued so far on the main
        // thread, where sendEvent touches the queue too.
        coroutineScope.launch(Dispatchers.Default) {
            val adId = advertisingIdProvider.getAdvertisingId()
            val baseUrl = adId?.let { initBaseUrl(getUserId(), it) }
            withContext(Dispatchers.Main) {
                if (baseUrl != null) {
                    mediascopeBaseUrl = baseUrl
                    L.i("Mediascope: base url generated: $mediascopeBaseUrl")
                    flushEvents()
                } else {
                    L.e("Mediascope: base url cannot be generated, advertisingId is null!")
                    eventQueue = null
                }
            }
        }
    }

    fun sendEvent(event: MediascopeEvent) {
        eventQueue?.addLast(event)
        flushEvents()
    }

    private fun flushEvents() {
        mediascopeBaseUrl?.let { baseUrl ->
            while (true) {
                // Stop if queue is null or empty
                if (eventQueue.isNullOrEmpty()) break

                // Take the next event, stop if null
                val nextEvent = eventQueue?.removeFirstOrNull() ?: break
                // Each event gets its own coroutine, so requests may run concurrently and finish
                // in any order.
                coroutineScope.launch(Dispatchers.IO) {
                    RequestHelper.requestToJson(
                        nextEvent.appendMediascopeBaseUrl(baseUrl),
                        RequestHelper.RequestBehavior.INET_ONLY
                    )
                }
            }
        }
    }

    private fun initBaseUrl(userId: String, advertisingId: String): String {
        return "https://tns-counter.ru/e/ec01" +
             "?idc=126" +
             "&cid=YOUR_MEDIASCOPE_CID" +
             "&tms=YOUR_MEDIASCOPE_TMS" +
             "&typ=2" +
             "&uidc=2" +
             "&uid=$userId" +
             "&appn=" + "app:ru.syvovio.client".urlEncoded() +
             "&appv=6.5.6" +
             "&os=" + "Android ${Build.VERSION.RELEASE}".urlEncoded() +
             "&dvid=3" +
             "&dvt=$advertisingId" +
             "&dvi=3"
    }

    /**
     * Generates a time-based UUID the first time and saves it, so the same uid is sent on later
     * runs.
     */
    private fun getUserId(): String = preferencesManager.get(PREF_MEDIASCOPE_UID, null) ?: run {
        UuidGenerator.generateTimeBasedUuid().toString().also {
            preferencesManager.put(PREF_MEDIASCOPE_UID, it)
        }
    }
}
