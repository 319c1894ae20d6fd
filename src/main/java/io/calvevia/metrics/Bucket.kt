/*
 * Holds a start date, an optional stop date, and evaluation counts keyed by string.
 */
package io.calvevia.metrics

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Bucket(
    val start: Date,
    var stop: Date? = null,
    val toggles: MutableMap<String, EvaluationCount> = mutableMapOf()
)
