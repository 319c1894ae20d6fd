/*
 * Gson maps the JSON strings "end_slot" and "next_load" to these constants; any other string reads
 * as null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * How a mid-roll slot ends: at the end of the injection, or when the next creative would not fit.
 */
enum class MidrollSlotDurationBehaviour {
    @SerializedName("end_slot")
    END_SLOT,

    @SerializedName("next_load")
    NEXT_LOAD
}
