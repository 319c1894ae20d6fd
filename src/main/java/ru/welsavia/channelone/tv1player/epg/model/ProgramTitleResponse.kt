/*
 * Gson shape of one title entry, read from lang_iso639_1 and title; absent keys stay null.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class ProgramTitleResponse(
    @SerializedName("lang_iso639_1")
    val lang_iso639_1: String?,
    @SerializedName("title")
    val title: String?
)
