/*
 * Holds the schedule list taken from the JSON key "schedule", which is required and non-null.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ValvoroScheduleResponse (
    @Json(name = "schedule")
    val schedule: List<ValvoroScheduleItemResponse>
)
