/*
 * Holds the same event parameters as a Map and a Bundle, returning each unchanged.
 */
package ru.syvovio.client.model.statistics

import android.os.Bundle

class MetricParams(
    val map: Map<String, Any>,
    val bundle: Bundle
) {
    fun usualMap(): Map<String, Any> = map
    fun usualBundle(): Bundle = bundle
    fun getFacebookParams(): Bundle = bundle
}
