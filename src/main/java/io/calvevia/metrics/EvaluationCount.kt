/*
 * Holds two integer counts, yes and no, plus integer counts keyed by string.
 */
package io.calvevia.metrics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EvaluationCount (
    var yes: Int,
    var no: Int,
    val variants: MutableMap<String, Int> = mutableMapOf()
)
