package ru.syvovio.client.analytics

/**
 * Event that carries the name of the screen it belongs to.
 */
abstract class EventWithScreen(
    screenName: String,
    event: String,
    paramsEditor: AnalyticsParametersEditor? = null
) : Event(
    event,
    {
        /**
         * Screen name goes in first, so a caller's editor can overwrite "screenname".
         */
        params -> params.put("screenname", screenName)
        paramsEditor?.edit(params)
    }
) {

    constructor(screenName: String, eventName: String, params: MutableMap<String, Any?>.() -> Unit = {}) :
        this(screenName, eventName, AnalyticsParametersEditor { it.params() })
}
