package ru.syvovio.client.analytics

/**
 * Represents an analytics event: its name and its parameters.
 */
abstract class Event(
    val event: String,
    paramsEditor: AnalyticsParametersEditor? = null
) {
    /**
     * Mutable so the router can add common params after construction.
     */
    val params: MutableMap<String, Any?> = mutableMapOf()

    init {
        paramsEditor?.edit(params)
    }
}
