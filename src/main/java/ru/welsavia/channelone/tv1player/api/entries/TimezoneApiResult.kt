/*
 * Gson envelope whose result field holds the time zone answer, or null when it is absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class TimezoneApiResult(
    @SerializedName("result") val result: TimezoneResponse?
)
