/*
 * Builds a SocioDemographic from a Gson JsonObject and a map of parameter names. Each of the three
 * JSON fields is read in its own try block, so a field of the wrong type is logged and replaced by
 * a default. Any other failure falls through to the outer catch, which returns
 * SocioDemographic.defaultSocioDemographic.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import com.google.gson.JsonObject
import java.util.Date
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils

private const val RECHECK_ON_CHANNEL_CHANGE = "recheck_on_channel_change"
private const val EXPIRY_DATE = "expiry_date"
private const val SOCIO_DEMOGRAPHICS = "socio_demographics"
private const val TAG = "SOCDEM_DATA_MAPPER"

object SocdemDataMapper {

    fun map(rawSocdemData: JsonObject?, paramsMap: Map<String, String>): SocioDemographic {
        try {
            // The flag defaults to true when the JSON is null, the key is missing, or the value
            // cannot be read as a Boolean.
            val recheckOnChannelChange = try {
                rawSocdemData?.get(RECHECK_ON_CHANNEL_CHANGE)?.asBoolean ?: true
            } catch (recheckError: Exception) {
                Loggi.w(
                    TAG,
                    "recheckOnChannelChange is not a Boolean: ${recheckError.message}"
                )
                true
            }

            // When the field is missing or unreadable, the current time is formatted as the
            // fallback expiry.
            val expiryDate = try {
                rawSocdemData?.get(EXPIRY_DATE)?.asString
                    ?: TimeUtils.dateToStringNotNullable(Date(), "yyyy-MM-dd'T'HH:mm:ssZ")
            } catch (expiryError: Exception) {
                Loggi.w(
                    TAG,
                    "expiryDate is not a String: ${expiryError.message}"
                )
                TimeUtils.dateToStringNotNullable(Date(), "yyyy-MM-dd'T'HH:mm:ssZ")
            }

            // A null result here just skips the loop below, so params stays empty.
            val socioDemographics = try {
                rawSocdemData?.getAsJsonArray(SOCIO_DEMOGRAPHICS)
            } catch (arrayError: Exception) {
                Loggi.w(
                    TAG,
                    "socioDemographics is not an Array: ${arrayError.message}"
                )
                null
            }

            val params = mutableListOf<String>()

            // each entry becomes "<param name>;<values joined by ':'>"
            socioDemographics?.let {
                // For example, with paramsMap {"age"->"a"} and the array
                // [{"age":"25"},{"sex":"m"},{"age":"30"}], this gives "a;25:30". If no element has
                // the key, the entry becomes "a;". An element that is not an object throws, and
                // the outer catch handles it.
                paramsMap.entries.forEach { entry ->
                    val value = it.asList()
                        .filter { it.asJsonObject.get(entry.key) != null }
                        .joinToString(":") { it.asJsonObject.get(entry.key).asString }

                    params.add("${entry.value};$value")
                }
            }
            return SocioDemographic(
                recheckOnChannelChange,
                expiryDate,
                params
            )

        } catch (e: Exception) {
            Loggi.w(TAG, "socdem data processing error: ${e.message}")
            return SocioDemographic.defaultSocioDemographic
        }
    }


}
