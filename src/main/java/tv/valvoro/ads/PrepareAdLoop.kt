/*
 * Skips queued ads that stay empty after preparation, caches the first view of the first non-empty
 * ad, then calls onAdPrepared.
 */
package tv.valvoro.ads

internal suspend fun VtvAdSdk.prepareAdLoop() {
    while (!adQueue.isEmpty()) {
        adQueue.getCurrentAd()?.prepareAd()
        if (adQueue.getCurrentAd()?.isEmpty() == false)
            break
        else
            adQueue.iterate()
    }
    adQueue.getCurrentAd()?.let { runCatching { it.getAllViews()?.firstOrNull()?.beginCaching() } }
    onAdPrepared()
}
