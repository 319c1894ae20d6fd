/*
 * Gson shape of one rating entry; a missing JSON key leaves its field null.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class ProgramRatingResponse(
    @SerializedName("system")
    val system: String?,
    @SerializedName("rating")
    val rating: String?
)
