/*
 * Gson model of a geo lookup answer with an id, a region code and a zone name.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Where the time zone API located the viewer.
 */
data class TimezoneResponse(
    @SerializedName("geoname_id") val geoNameId: Int?,
    @SerializedName("region_iso3166_2_code") val regionIsoCode: String?,
    @SerializedName("timezone") val timezone: String?
) {
    /**
     * One field is enough: a geoname id alone gives true, while nothing but nulls and empty
     * strings gives false.
     */
    fun hasData(): Boolean = geoNameId != null || !regionIsoCode.isNullOrEmpty() || !timezone.isNullOrEmpty()
}
