/*
 * Holds a JSON response that Gson maps by the listed keys into nullable fields, so any key missing
 * from the JSON stays null. Skip-button positions stay raw strings until
 * getAdSkipButtonDisabledPositions maps them to AdType, and isOrbitValid checks only the two
 * fields it needs.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import ru.welsavia.channelone.tv1player.player.model.AdType

data class OrbitApiModel(

    @SerializedName("ad_injections_url")
    val adInjectionsUrl: String?,

    @SerializedName("dvr_ad_injections_url")
    val dvrAdInjectionsUrl: String?,

    @SerializedName("epg_api_url")
    val epgApiUrl: String?,

    @SerializedName("extras")
    val extras: ExtrasApiModel?,

    @SerializedName("restrictions_api_url")
    val restrictionsApiUrl: String?,

    @SerializedName("schedule_api_url")
    val scheduleApiUrl: String?,

    @SerializedName("streams_api_url")
    val streamsApiUrl: String?,

    @SerializedName("streams_api_v2_url")
    val streamsApiV2Url: String?,

    @SerializedName("streams_api_dvr_url")
    val streamsApiDvrUrl: String?,

    @SerializedName("geoname_ids")
    val geoNameIds: List<Int>?,

    @SerializedName("region_iso3166_2_codes")
    val regionIsoCode: List<String>?,

    @SerializedName("timezones")
    val timezones: List<String>?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("tns_heartbeat_url")
    val tnsHeartbeatUrl: String?,

    @SerializedName("epg_id")
    val epgId: Int?,

    @SerializedName("ad_skip_button_disabled_positions")
    private val _adSkipButtonDisabledPositions: List<String>?
) {

    /**
     * A null list yields null, but an empty list yields an empty list. Each string is uppercased
     * and must equal an AdType constant name exactly, so null or unknown entries are dropped. For
     * example, "abc" matches only a constant named ABC, if one exists.
     */
    fun getAdSkipButtonDisabledPositions(): List<AdType>? {
        val positions = _adSkipButtonDisabledPositions ?: return null
        return positions.mapNotNull { position ->
            AdType.values().find { it.name == position?.uppercase() }
        }
    }

    /**
     * True only when restrictionsApiUrl is non-empty and timezones has at least one entry; every
     * other field may still be null.
     */
    fun isOrbitValid(): Boolean {
        return !restrictionsApiUrl.isNullOrEmpty() &&
                !timezones.isNullOrEmpty()
    }
}
