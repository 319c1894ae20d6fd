/*
 * Plays each creative of the current queued ad that still fits the shared time budget, deducts
 * each measured play time from the caller's LongRef, then advances the queue.
 */
package tv.valvoro.ads

import kotlin.jvm.internal.Ref
import tv.valvoro.ads.utils.measureAdLoadingTime

internal suspend fun VtvAdSdk.playAdLoop(adTimeLeft: Ref.LongRef) {
    // A negative budget clears the queue and plays nothing.
    if (adTimeLeft.element < 0L) {
        adQueue.clear()
        return
    }

    adQueue.getCurrentAd()?.prepareAd()

    val creatives = adQueue.getCurrentAd()?.getAllViews() ?: listOf()

    for ((index, creative) in creatives.withIndex()) {
        // Skip creatives that no longer fit into the remaining ad time
        if (adTimeLeft.element < creative.getAdDuration().toInt()) {
            continue
        }

        val playTimeMillis = measureAdLoadingTime {
            playCreative(adTimeLeft.element, creative, index)
        }

        adTimeLeft.element -= playTimeMillis.toLong()
    }

    adQueue.iterate()
}
