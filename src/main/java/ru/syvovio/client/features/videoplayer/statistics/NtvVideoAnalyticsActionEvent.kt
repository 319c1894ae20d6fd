/*
 * Base for analytics events that pair an optional stat link with an action name.
 */
package ru.syvovio.client.features.videoplayer.statistics

abstract class NtvVideoAnalyticsActionEvent(
    val statLink: String?
) {
    abstract val action: String
}
