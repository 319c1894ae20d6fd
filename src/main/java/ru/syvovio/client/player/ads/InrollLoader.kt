/*
 * Loads instream ad breaks through the Yandex Mobile Ads instream API and hands out Inroll items
 * one at a time for a content id. A single mutex serialises getInroll calls. The cached queue,
 * content id and loader fields are written only while a locked call runs, or from the load
 * callback that such a call is suspended on.
 */
package ru.syvovio.client.player.ads

import android.content.Context
import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdBreakQueue
import com.yandex.mobile.ads.instream.InstreamAdLoadListener
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.instream.inroll.Inroll
import com.yandex.mobile.ads.instream.inroll.InrollQueueProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L

@Singleton
class InrollLoader @Inject constructor(
    @param:Application
    private val context: Context,
) {

    private var instreamAdBreakQueue: InstreamAdBreakQueue<Inroll>? = null
    private var contentId: String? = null
    private var instreamLoader: InstreamAdLoader? = null
    private val mutex = Mutex()

    // Reuses the cached queue for the same content id, otherwise loads a new instream ad
    suspend fun getInroll(id: String): Inroll? {
        // The lock is held across the suspended load, so a concurrent caller waits and then finds
        // the freshly cached queue instead of starting a second load.
        mutex.withLock {
            val queue = instreamAdBreakQueue
            // For example, the same id with three items left polls one item, while a different id
            // or an empty queue starts a new load that replaces the cache.
            return if (contentId == id && queue != null && queue.count > 0) {
                queue.poll()
            } else {
                suspendCoroutine { continuation ->
                    val listener = object : InstreamAdLoadListener {
                        override fun onInstreamAdLoaded(instreamAd: InstreamAd) {
                            val provider = InrollQueueProvider(context, instreamAd)
                            instreamAdBreakQueue = provider.queue
                            contentId = id
                            val inroll = instreamAdBreakQueue?.poll()
                            continuation.resume(inroll)
                        }

                        override fun onInstreamAdFailedToLoad(reason: String) {
                            L.e("instream failed error: $reason")
                            // A failed load leaves the previous queue and content id in place, and
                            // the caller gets null.
                            continuation.resume(null)
                        }
                    }
                    instreamLoader = InstreamAdLoader(context).also {
                        it.setInstreamAdLoadListener(listener)
                        val config = InstreamAdRequestConfiguration.Builder("AD_UNIT_ID_PLACEHOLDER").build()
                        it.loadInstreamAd(context, config)
                    }
                }
            }
        }
    }
}
