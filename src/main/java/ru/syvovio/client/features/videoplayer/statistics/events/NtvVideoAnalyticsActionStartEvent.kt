/*
 * Start ping for NtvVideoAnalyticsTracker, which sends the statLink given here with the action "s"
 * appended.
 */
package ru.syvovio.client.features.videoplayer.statistics.events

import ru.syvovio.client.features.videoplayer.statistics.NtvVideoAnalyticsActionEvent

/**
 * Sent once, when the content of a video or stream first starts playing.
 */
class NtvVideoAnalyticsActionStartEvent(statLink: String?) : NtvVideoAnalyticsActionEvent(statLink) {
    override val action: String = "s"
}
