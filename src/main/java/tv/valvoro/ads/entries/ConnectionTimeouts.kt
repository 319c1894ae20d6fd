package tv.valvoro.ads.entries

/** HTTP timeouts of the ad requests and tracking calls, in milliseconds. */
data class ConnectionTimeouts(
    val connectTimeoutMs: Long = 5_000,
    val readTimeoutMs: Long = 10_000,
)
