/*
 * Holds one channel's guide reply as Gson maps it from the named keys: the programme list, advert
 * stream settings, tvis entries, tracking, a timezone offset in seconds, a title and a default
 * poster URL. Every field is nullable, so a key absent from the JSON leaves null and callers must
 * check before use.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

import ru.welsavia.channelone.tv1player.api.entries.AdvertStream
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.entries.TvisEntry

data class EpgResponse(

    @SerializedName("channel_id_in_contractor_epg")
    val channelIdInContractorEpg: String?,

    @SerializedName("current_ts")
    val currentTs: Int?,

    @SerializedName("id")
    val id: Int?,

    @SerializedName("programmes")
    val programmes: List<Programme>?,

    @SerializedName("ads_config_object")
    val advertStream: AdvertStream?,

    @SerializedName("tvis")
    val tvisEntries: List<TvisEntry>?,

    @SerializedName("tracking")
    val tracking: Tracking?,

    @SerializedName("timezone_sec")
    val timezoneSec: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("default_poster_url")
    val defaultPosterUrl: String?,
)
