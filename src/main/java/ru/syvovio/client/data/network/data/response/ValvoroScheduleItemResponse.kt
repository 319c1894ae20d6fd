/*
 * Holds one schedule entry: required start time, stop time and title, plus an optional poster and
 * age restriction, the latter stored as cenz.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
class ValvoroScheduleItemResponse (
    @Json(name = "date_start")
    val dateStart: OffsetDateTime,
    @Json(name = "date_stop")
    val dateStop: OffsetDateTime,
    @Json(name = "title")
    val title: String,
    @Json(name = "poster")
    val poster: String?,
    @Json(name = "age_restriction")
    val cenz: String?
)
