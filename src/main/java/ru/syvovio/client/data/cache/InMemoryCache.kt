/*
 * Keeps one list in memory with a freshness window. Every write stores the list, sorted by the
 * optional comparator, and stamps the time. isValid reports whether data exists and is younger
 * than cacheDurationNanos.
 */
package ru.syvovio.client.data.cache

import java.util.Comparator

class InMemoryCache<T>(
    private val cacheDurationNanos: Long,
    private val comparator: Comparator<T>? = null
) {

    var data: List<T>? = null
        private set

    private var lastUpdateNanoTime = 0L

    fun update(newData: List<T>) {
        data = if (comparator != null) {
            newData.sortedWith(comparator)
        } else {
            newData
        }
        lastUpdateNanoTime = System.nanoTime()
    }

    fun updateWithItem(item: T) {
        // Starts from an empty list when nothing is cached, then re-sorts the whole list if a
        // comparator is set.
        data = ((data ?: emptyList()) + item).let { c -> comparator?.let { c.sortedWith(comparator) } ?: c }
        lastUpdateNanoTime = System.nanoTime()
    }

    fun removeItem(predicate: (T) -> Boolean) {
        // With no data this returns at once and leaves the timestamp as it was.
        val oldData = data ?: return
        data = oldData.filterNotTo(mutableListOf()) { predicate(it) }
        lastUpdateNanoTime = System.nanoTime()
    }

    fun invalidate() {
        data = null
        lastUpdateNanoTime = 0L
    }

    /**
     * Subtracting nanoTime values keeps the check correct across wraparound. With a 60 s window,
     * data written at t is valid at t+30 s and stale at t+61 s.
     */
    val isValid: Boolean
        get() = data != null && System.nanoTime() - lastUpdateNanoTime < cacheDurationNanos

}
