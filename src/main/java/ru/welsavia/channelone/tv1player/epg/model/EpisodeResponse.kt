/*
 * Holds an episode id and its number as a nullable string.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class EpisodeResponse(

    @SerializedName("id")
    val id: Int?,

    @SerializedName("num")
    val num: String?
)
