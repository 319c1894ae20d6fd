/*
 * Stop ping for NtvVideoAnalyticsTracker, carrying the statLink given here with the action "e"
 * appended.
 */
package ru.syvovio.client.features.videoplayer.statistics.events

import ru.syvovio.client.features.videoplayer.statistics.NtvVideoAnalyticsActionEvent

/**
 * Sent when playback of a video or stream comes to its end.
 */
class NtvVideoAnalyticsActionStopEvent(statLink: String?) : NtvVideoAnalyticsActionEvent(statLink) {
    override val action: String = "e"
}
