/*
 * Listener types and a plain holder of the poll rate and update listener; autoPollMs only packs
 * the two into a PollingMode, and nothing here starts polling or calls either listener.
 */
package io.calvevia.polling

/**
 * Called after the client has stored a new set of toggles from the proxy.
 */
fun interface TogglesUpdatedListener {
    fun onTogglesUpdated()
}

/**
 * Called when a poll of the proxy fails (network error, bad status or body).
 */
fun interface TogglesErroredListener {
    fun onError(error: Exception)
}

/**
 * The client polls the proxy every [pollRateMs], first right after it is created.
 */
class PollingMode(
    val pollRateMs: Long,
    val togglesUpdatedListener: TogglesUpdatedListener
)

object PollingModes {

    /**
     * JvmStatic lets Java call PollingModes.autoPollMs directly instead of through INSTANCE.
     */
    @JvmStatic
    fun autoPollMs(pollRateMs: Long, listener: TogglesUpdatedListener): PollingMode =
        PollingMode(pollRateMs, listener)
}
