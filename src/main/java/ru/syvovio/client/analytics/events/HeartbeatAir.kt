/*
 * Builds the live-stream heartbeat event. The stream's live type becomes an air-type string, the
 * duration is always DURATION_INFINITE, and the heartbeat time is passed through as given.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread

internal class HeartbeatAir(
    screenName: String,
    liveType: NtLiveThread.LiveType,
    heartbeatTime: String,
    onAir: String?,
    source: String?,
    orbit: String?,
) : EventWithScreen(
    screenName = screenName,
    eventName = AIR_EVENT,
    params = {
        val airType = when (liveType) {
            // The when has no else branch, so a new LiveType case must be mapped here or the code
            // will not compile.
            NtLiveThread.LiveType.FLAT -> AIR_FLAT
            NtLiveThread.LiveType.VERTICAL -> AIR_VERTICAL
            NtLiveThread.LiveType.LIVE_360 -> AIR_360
        }

        put(PARAM_DURATION, DURATION_INFINITE)
        put(PARAM_AIR_TYPE, airType)
        put(PARAM_TIME, heartbeatTime)

        /* Следующие параметры могут отсутствовать */
        put(PARAM_ON_AIR, onAir ?: "")
        put(PARAM_SOURCE, source ?: "")
        put(PARAM_ORBIT, orbit ?: "")
    }
)
