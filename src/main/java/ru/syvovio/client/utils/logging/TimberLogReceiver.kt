/*
 * Forwards the app's L log calls to Timber, tagging each entry and choosing the Timber method
 * whose level matches the L.LogType.
 */
package ru.syvovio.client.utils.logging

import ru.syvovio.client.utils.L
import timber.log.Timber

class TimberLogReceiver : L.LogReceiver {

    override fun log(type: L.LogType, tag: String, msg: String?) {
        // Binding the when to a value makes the compiler require a branch for every LogType.
        @Suppress("UNUSED_VARIABLE") //exhaustive when
        val ignore = when (type) {
            L.LogType.v -> Timber.tag(tag).v(msg)
            L.LogType.d -> Timber.tag(tag).d(msg)
            L.LogType.i -> Timber.tag(tag).i(msg)
            L.LogType.w -> Timber.tag(tag).w(msg)
            L.LogType.e -> Timber.tag(tag).e(msg)
        }
    }

    /**
     * The same mapping, with the throwable passed first as Timber's signature takes it.
     */
    override fun log(type: L.LogType, tag: String, msg: String?, tr: Throwable?) {
        @Suppress("UNUSED_VARIABLE") //exhaustive when
        val ignore = when (type) {
            L.LogType.v -> Timber.tag(tag).v(tr, msg)
            L.LogType.d -> Timber.tag(tag).d(tr, msg)
            L.LogType.i -> Timber.tag(tag).i(tr, msg)
            L.LogType.w -> Timber.tag(tag).w(tr, msg)
            L.LogType.e -> Timber.tag(tag).e(tr, msg)
        }
    }
}
