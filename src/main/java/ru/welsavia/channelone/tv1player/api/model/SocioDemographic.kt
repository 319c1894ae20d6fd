/*
 * Stored socdem answer that offers parsed views of its expiry date and its params.
 */
package ru.welsavia.channelone.tv1player.api.model

import com.google.gson.Gson
import ru.welsavia.channelone.tv1player.util.TimeUtils

/**
 * Stored socio-demographic answer. params hold "name;value1:value2" entries; toString gives the
 * JSON form the preferences keep.
 */
data class SocioDemographic(
    val recheckOnChannelChange: Boolean,
    val expiryDate: String,
    val params: List<String>
) {
    /**
     * The parsed expiry date in milliseconds, or null when TimeUtils returns no date.
     */
    val expiryDateTimestamp: Long?
        get() = TimeUtils.stringToDate(expiryDate, TimeUtils.UTC_DATE_TIME_WITHOUT_MS_PATTERN, true)?.time

    /**
     * For example, "age;18:24" maps "age" to "18:24". An entry without ';' maps its whole text to
     * "", and for a repeated name the last value wins.
     */
    val socdemProperties: Map<String, String>
        get() = params.associate { it.substringBefore(";") to it.substringAfter(";", "") }

    /**
     * A new Gson is made on each call. Only the three backing fields are written, because the
     * computed properties have none.
     */
    override fun toString(): String = Gson().toJson(this)

    companion object {
        val defaultSocioDemographic = SocioDemographic(true, "", emptyList())
    }
}
