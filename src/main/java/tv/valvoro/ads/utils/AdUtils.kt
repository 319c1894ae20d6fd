/*
 * Process-wide ad helpers: counters of ad requests and plays, fresh values for the time-based
 * bracket macros, and a timer around a suspending load.
 */
package tv.valvoro.ads.utils

import java.util.concurrent.atomic.AtomicInteger
import ru.valvoro.tvis.utils.TrackingUtils
import ru.welsavia.channelone.tv1player.url.Bracket

/** Ad requests and plays of the app's session, reported with each ad event. */
object AdCounter {
    /**
     * Atomic, so the counts stay correct when updated from several threads; they are never reset.
     */
    private val requests = AtomicInteger()
    private val plays = AtomicInteger()

    fun onAdRequest() {
        requests.incrementAndGet()
    }

    fun onAdPlay() {
        plays.incrementAndGet()
    }

    fun getRequestAdCount(): Int = requests.get()

    fun getPlayAdCount(): Int = plays.get()
}

/** The bracket macros whose values change with each call (time, cache busting). */
object BracketResolver {
    fun resolve(): Map<String, String> = mapOf(
        Bracket.TIMESTAMP.bracketKey to TrackingUtils.getTimestamp(),
        Bracket.CACHEBUSTING.bracketKey to TrackingUtils.getCacheBusting(),
    )
}

/** Runs [block] and returns how long it took, in milliseconds. */
suspend fun measureAdLoadingTime(block: suspend () -> Unit): Long {
    // Wall-clock time, so a clock change during the block skews the result; if block throws, no
    // time is returned.
    val start = System.currentTimeMillis()
    block()
    return System.currentTimeMillis() - start
}
