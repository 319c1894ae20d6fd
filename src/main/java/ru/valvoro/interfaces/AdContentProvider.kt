/*
 * Declares what a loaded ad answer exposes: its data and its meta as Deferred results, and its
 * view without a fixed type.
 */
package ru.valvoro.interfaces

import kotlinx.coroutines.Deferred
import ru.valvoro.interfaces.adstate.AdMeta

/** The loaded answer of one ad request: its data, the view that shows it and what it holds. */
interface AdContentProvider<T> {
    fun getData(): Deferred<T>

    /** The view showing the ad; created on the main thread. */
    fun adView(): Any?

    fun getMeta(): Deferred<AdMeta>
}
