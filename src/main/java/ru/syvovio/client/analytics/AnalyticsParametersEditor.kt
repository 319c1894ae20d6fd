/*
 * Callback that fills or changes an event's mutable parameter map in place.
 */
package ru.syvovio.client.analytics

fun interface AnalyticsParametersEditor {
    fun edit(params: MutableMap<String, @JvmSuppressWildcards Any?>)
}
