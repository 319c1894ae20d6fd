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

    /**
     * The form the events are written in: the event name and a block that fills the parameters.
     */
    constructor(eventName: String, params: MutableMap<String, Any?>.() -> Unit = {}) :
        this(eventName, AnalyticsParametersEditor { it.params() })
}
