/*
 * Holds shared defaults for cookies, timeouts, ad and restriction scheduling, and buffering. Names
 * ending in SEC are in seconds, and the commented periods are in milliseconds.
 */
package ru.welsavia.channelone.tv1player.util

import java.net.CookieManager
import java.net.CookiePolicy

internal object DefaultValues {
    /**
     * This is a var, so the shared manager can be swapped. Its policy keeps cookies only from the
     * server that set them.
     */
    var DEFAULT_COOKIE_MANAGER: CookieManager = CookieManager().apply {
        setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
    }
    const val DEFAULT_CONNECT_TIMEOUT = 10000
    const val DEFAULT_READ_TIMEOUT = 15000

    const val HIDE_PANEL_TIME_IN_MILLIS = 3000L

    const val PLAYER_CONNECT_TIMEOUT_MS = 8000
    const val PLAYER_READ_TIMEOUT_MS = 8000

    const val DEFAULT_STREAM_BUFFERING_MARK = -1

    const val DEFAULT_AD_SCHEDULE_REFRESH_PERIOD = 20 * 1000 // 20 secs
    const val DEFAULT_MIDROLL_TIMEOUT = 30 * 1000L // 30 secs

    const val DEFAULT_RESTRICTIONS_SCHEDULE_PERIOD = 60 * 1000L // 1min

    /**
     * The floor of 10 s is one sixth of the 60 s default period.
     */
    const val MIN_RESTRICTIONS_SCHEDULE_PERIOD = 10 * 1000L // 10 secs

    /**
     * The minimum of 4000 sits below the maximum of 5000, and the playback value (1500) and
     * after-rebuffer value (3000) both stay under that minimum.
     */
    const val DEFAULT_VALVORO_MIN_BUFFER_TIME_SIZE = 4000
    const val DEFAULT_VALVORO_MAX_BUFFER_TIME_SIZE = 5000

    const val DEFAULT_VALVORO_BUFFER_FOR_PLAYBACK = 1500
    const val DEFAULT_VALVORO_BUFFER_AFTER_REBUFFER = 3000

    const val DEFAULT_LIVE_TIMELINE_LENGTH_SEC = 20
    const val DEFAULT_DVR_FROM_PAUSE_TIMEOUT_SEC = 20
    const val DEFAULT_DVR_AD_INJECTIONS_REFRESH_SEC = 20

    const val AD_PREROLLS_TIMEOUT_SEC = 10
    const val AD_LOADING_TIMEOUT_SEC = 5

    const val PRELOAD_MIDROLL_INTERVAL_SEC = 3
    const val PREROLLS_INTERVAL_SEC = 0

    const val CATCHUP_PREROLL_INTERVAL_SEC = 0
    const val CATCHUP_PREROLL_TIMEOUT_SEC = 3

    /**
     * Its inferred type is Nothing?, so it is always null.
     */
    val AD_TRACKING_FAILED_SENDING_FREQUENCY = null
}
