/*
 * Gson model of one restriction: an optional window from begin_ts to end_ts, allow and forbid
 * lists for countries and geo, and a broadcasting flag. Every field is nullable and nothing here
 * reads them, so callers must handle absent values.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class RestrictionApiModel(

    @SerializedName("begin_ts")
    val beginTs: Long?,

    @SerializedName("end_ts")
    val endTs: Long?,

    @SerializedName("allowed_countries")
    val allowedCountries: List<String>?,

    @SerializedName("allowed_geo")
    val allowedGeo: List<String>?,

    @SerializedName("forbidden_countries")
    val forbiddenCountries: List<String>?,

    @SerializedName("forbidden_geo")
    val forbiddenGeo: List<String>?,

    @SerializedName("broadcasting_allowed")
    val broadcastingAllowed: Boolean?
)
