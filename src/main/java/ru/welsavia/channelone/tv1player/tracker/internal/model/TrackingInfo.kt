/*
 * Built by TrackingConfigMapper. ValvoroStatisticTracker reads the templates through urlsOf and
 * checks isSendCookie on every request.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

/**
 * Statistics settings: URL templates by event name and the heartbeat periods in seconds, -1 when
 * the config gives none.
 */
internal data class TrackingInfo(
    val eventUrls: Map<String, List<String>>,
    val heartbeatPeriodSec: Long,
    val heartbeatTnsPeriodSec: Long,
    val isSendCookie: Boolean
) {
    /**
     * An unknown event name gives an empty list, which makes send skip the event.
     */
    fun urlsOf(eventName: String): List<String> = eventUrls[eventName].orEmpty()
}
