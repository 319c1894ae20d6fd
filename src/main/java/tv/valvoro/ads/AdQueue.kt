/*
 * Keeps a slot's ad viewers in order; the head is the current one, and dropping an ad also
 * releases it.
 */
package tv.valvoro.ads

import ru.valvoro.ctc_android_adsdk.AdViewer

/** The ads of a slot in order, with the one being loaded or played. */
internal class AdQueue(ads: List<AdViewer>) {
    private val ads = ArrayDeque(ads)

    fun getCurrentAd(): AdViewer? = ads.firstOrNull()

    fun getNextAd(): AdViewer? = ads.getOrNull(1)

    /** Drops the current ad and moves on to the next. */
    fun iterate() {
        ads.removeFirstOrNull()?.release()
    }

    fun isEmpty() = ads.isEmpty()

    fun clear() {
        // Releases every remaining ad instead of only removing it.
        while (ads.isNotEmpty()) iterate()
    }
}
