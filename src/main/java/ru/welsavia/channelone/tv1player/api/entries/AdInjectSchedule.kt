/*
 * Gson model of an ad injection schedule, with its injections, a last timestamp and two feature
 * flags. The flags stay private and raw, and the public getters turn an absent flag into true.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdInjectSchedule(
    @SerializedName("adverts") val adInjections: List<AdInjection>?,
    @SerializedName("last_timestamp") val lastTimestamp: Double,
    @SerializedName("linear_advertisement_allowed") private val _linearAdvertisementAllowed: Boolean?,
    @SerializedName("tvis_allowed") private val _tvisAllowed: Boolean?
) {

    // A missing flag in the response means the feature is allowed
    val linearAdvertisementAllowed: Boolean get() = _linearAdvertisementAllowed ?: true
    /**
     * Both getters compute on each read, so the raw nullable fields remain the only stored state.
     */
    val tvisAllowed                      : Boolean get() = _tvisAllowed ?: true

    /**
     * emptyAdInjectSchedule returns a schedule with an empty injection list and lastTimestamp 0.0.
     * It passes true for both flags, matching what an absent flag would give.
     */
    companion object {
        fun emptyAdInjectSchedule(): AdInjectSchedule {
            return AdInjectSchedule(ArrayList(0), 0.0, true, true)
        }
    }
}
