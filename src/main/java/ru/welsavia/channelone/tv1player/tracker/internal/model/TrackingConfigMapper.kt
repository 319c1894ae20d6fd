/*
 * Turns the config's tracking section into TrackingInfo. A missing section gives no event URLs, no
 * heartbeat periods and no cookies.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.welsavia.channelone.tv1player.api.entries.Tracking

internal object TrackingConfigMapper {

    /**
     * -1 means the config gave no usable heartbeat period.
     */
    const val NOT_SET_PERIOD = -1L

    /**
     * The events object is keyed by its JSON names, the names ValvoroStatisticTracker sends; a
     * missing tracking config sends nothing.
     */
    fun mapConfigToInfo(tracking: Tracking?): TrackingInfo {
        // The events object is written back to JSON and read again as a map, so every field
        // becomes an entry under its JSON name.
        val gson = Gson()
        val eventUrls: Map<String, List<String>?> = tracking?.events?.let {
            gson.fromJson(gson.toJson(it), object : TypeToken<Map<String, List<String>?>>() {}.type)
        } ?: emptyMap()
        // Null lists and empty templates drop out. A period of 0 or less becomes NOT_SET_PERIOD,
        // so 0 gives -1 while 30 stays 30.
        return TrackingInfo(
            eventUrls = eventUrls.mapValues { (_, urls) -> urls.orEmpty().filter { it.isNotEmpty() } },
            heartbeatPeriodSec = tracking?.heartbeatPeriodSec?.takeIf { it > 0 } ?: NOT_SET_PERIOD,
            heartbeatTnsPeriodSec = tracking?.heartbeatTnsPeriodSec?.takeIf { it > 0 } ?: NOT_SET_PERIOD,
            isSendCookie = tracking?.sendCookie ?: false
        )
    }
}
