/*
 * Preloads and plays one mid-roll slot from an ad injection, timed against a broadcast timestamp.
 * run wraps windup, reports non-cancellation failures as a creative error, and clears the owner's
 * windup job reference on every exit. windup picks ads by slot type and upid, hands them to a
 * main-thread preload step, then loads the current viewer's ad. It waits until the slot start
 * minus the load time, and while the player is hidden, then shows the ad for the time left. The
 * end step runs on the main thread even after cancellation.
 */
package ru.welsavia.channelone.tv1player.ad

import com.google.common.primitives.Longs
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.util.Loggi

internal class WindupPreloadMidRollAction(
    private val owner: PlayerAdManagerImpl,
    private val adType: AdType,
    private val upid: Int?,
    private val adInjection: AdInjection,
    private val broadcastTimestampMs: Long
) {
    suspend fun run() {
        try {
            windup()

        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            val adTrackingData = owner.mapCurrentAdToAdTrackingData(owner.currentAd, AdType.MIDROLL)
            owner.trackCreativeError(adTrackingData, e)
        } finally {
            // Runs on success, cancellation and failure alike.
            owner.midrollWindupCounterJob = null
        }
    }

    private suspend fun windup() {
        // Only the two mid-roll types map to a position key; any other type logs and returns
        // before anything is preloaded.
        val midrollPosition = when (adType) {
            AdType.MIDROLL -> "midroll"
            AdType.CATCHUP_MIDROLL -> "catchup_midroll"
            else -> {
                Loggi.e("PlayerAdManager+++", "windupPreloadMidRoll called with invalid adType: $adType")
                return
            }

        }

        val allAdsForPosition = owner.getAdsForPosition(midrollPosition)
        val filteredByUpid = AdObject.filterByUpid(allAdsForPosition, upid)

        if (filteredByUpid.isEmpty())
            return

        // Remaining slot time capped at the full duration: duration 30000, start 1000, broadcast
        // 11000 gives min(30000, 20000) = 20000; a broadcast before the start gives more than
        // 30000, so 30000 is kept.
        val priorityDurationMs = Longs.min(
            adInjection.durationMs,
            adInjection.durationMs - (broadcastTimestampMs - adInjection.startTimestampMs)
        )
        withContext(Dispatchers.Main) {
            windupPreloadMidRollOnMain(
                owner = owner,
                adType = adType,
                filteredByUpid = filteredByUpid,
                priorityDurationMs = priorityDurationMs,
                upid = upid
            )
        }

        // Without a viewer after the preload step, nothing is loaded or shown.
        val vastAd = owner.currentAd?.viewer ?: return
        owner.valvoroStatisticTracker?.setStartMidRollSlotTime(adInjection.startTimestampMs)

        // Time until slot start, minus load time: start 10000, broadcast 4000 gives 6000; a 1500
        // ms load leaves 4500.
        var delayMs = adInjection.startTimestampMs - broadcastTimestampMs
        val loadingTime = owner.measureAdLoadingTime { vastAd.loadMidRollAd() }
        if (loadingTime != null) {
            delayMs -= loadingTime
        }

        val targetDurationMs: Long


        // Catch-up keeps the full duration; a late live slot loses its lateness, so delay -2000 on
        // 30000 gives 28000.
        if (adType == AdType.CATCHUP_MIDROLL) {
            targetDurationMs = adInjection.durationMs
            if (delayMs > 0L) {
                Loggi.i("AdInjection", "CATCHUP_MIDROLL, Delay = $delayMs before start ad")
                delay(delayMs)
            }
        } else if (delayMs <= 0L) {
            targetDurationMs = adInjection.durationMs + delayMs
        } else {
            Loggi.i("AdInjection", "Delay $delayMs")
            delay(delayMs)
            targetDurationMs = adInjection.durationMs
        }

        // While the player is hidden, the slot time keeps running out
        var durationLeftToShowMs = targetDurationMs
        // Polls every 500 ms, charging each poll against the remaining show time.
        while (owner.isPlayerHiddenProvider()) {
            durationLeftToShowMs -= 500L
            delay(500L)
        }
        if (owner.isAdNotAllowed() || durationLeftToShowMs <= 0L) {
            return
        }

        owner.valvoroStatisticTracker?.setStartMidRollSlotTime(adInjection.startTimestampMs)
        try {
            withContext(Dispatchers.Main) {
                vastAd.showMidRoll(
                    duration = durationLeftToShowMs
                )
            }
            // Recorded only when showMidRoll returns normally.
            owner.lastAdSlotEndTimestamp = adInjection.endTimestampMs
        } catch (e: CancellationException) {
            e.printStackTrace()
            Loggi.i("AD_MIDROLL_CANCELED")
        } catch (e: Exception) {
            e.printStackTrace()
            val adTrackingData =
                owner.mapCurrentAdToAdTrackingData(owner.currentAd, AdType.MIDROLL)
            owner.trackCreativeError(adTrackingData, e)
        } finally {
            // NonCancellable lets the end step still switch to Main and run after the coroutine is
            // cancelled.
            withContext(NonCancellable + Dispatchers.Main) {
                windupPreloadMidRollEnd(
                    adType, adInjection,
                    owner
                )
            }
        }

    }
}
