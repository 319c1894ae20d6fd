/*
 * Builds the video heartbeat event with the video id, the duration in seconds, a subtitles flag of
 * 1 or 0, and the heartbeat time.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.EventWithScreen

internal class HeartbeatVod(
    screenName: String,
    videoId: Long,
    teleShow: String?,
    durationInSeconds: Long,
    subtitlesEnabled: Boolean,
    heartbeatTime: String
) : EventWithScreen(
    screenName = screenName,
    eventName = VIDEO_EVENT,
    params = {
        put(PARAM_VIDEO_ID, videoId)
        put(PARAM_DURATION, durationInSeconds)
        put(PARAM_SUBTITLES, if (subtitlesEnabled) 1 else 0)
        put(PARAM_TIME, heartbeatTime)

        if(teleShow != null) {
            // A null teleShow leaves this key out entirely instead of writing an empty string.
            put(PARAM_TELE_SHOW, teleShow)
        }
    }
)
