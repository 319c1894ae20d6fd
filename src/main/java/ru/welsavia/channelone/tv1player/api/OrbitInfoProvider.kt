/*
 * Chooses one Orbit from the player configuration and builds an OrbitResult from it: orbit info, a
 * stream data source and tracking data. If no orbit can be chosen, the result is built from the
 * default timezone instead. When the partner app cannot change the region, a timezone lookup runs
 * on the IO dispatcher, and its geo id, region code or timezone selects the orbit. When the app
 * can change the region, the client-selected timezone selects it. Errors from the timezone request
 * end in default data rather than propagating.
 */
package ru.welsavia.channelone.tv1player.api

import com.google.gson.stream.MalformedJsonException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.api.entries.TimezoneResponse
import ru.welsavia.channelone.tv1player.api.mappers.OrbitTrackingInfoMapper
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.player.LiveStreamApiDataSourceMapper
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.player.model.mapper.OrbitInfoMapper
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi

class OrbitInfoProvider(
    private val retrofit: Retrofit,
    private val playerConfiguration: PlayerConfiguration,
    private val secondaryApiErrorListener: SecondaryApiErrorListener,
) {

    suspend fun setUpCurrentOrbit(): OrbitResult {
        return getTimezone()
    }

    private suspend fun getTimezone(): OrbitResult = withContext(Dispatchers.IO) {
        // These two flags never both hold, since one needs the ability flag false and the other
        // needs it true. For example, ability true with no selected timezone falls to the else
        // branch and gives default data.
        val shouldUseTimezoneFromServer = !playerConfiguration.abilityToChangeTargetRegionInPartnerApp && isOrbitConfigurationValid()
        val shouldUseClientSelectedTimezone = playerConfiguration.abilityToChangeTargetRegionInPartnerApp && playerConfiguration.clientSelectedTimezone != null

        when {
            shouldUseTimezoneFromServer -> {
                val api = retrofit.create(TimezoneApi::class.java)
                playerConfiguration.timezoneApiUrl?.let { url ->
                    try {
                        val timezoneResponse = api.getTimezone(url).result
                        // A null result, or one for which hasData is false, yields default data.
                        if (timezoneResponse == null) {
                            sendDefaultStreamData()
                        } else {
                            if (timezoneResponse.hasData())
                                sendOrbit(findCurrentOrbit(timezoneResponse))
                            else
                                sendDefaultStreamData()
                        }
                    } catch (e: HttpException) {
                        Loggi.w("TIMEZONE_API_ERROR", "response is not valid: $url")
                        // The HTTP status and URL are reported to the listener before falling back
                        // to default data.
                        secondaryApiErrorListener.onRequestHttpErrorCode(e.code(), url, HttpRequestException(e.code()))
                        sendDefaultStreamData()
                    } catch (e: Exception) {
                        // Only malformed JSON is reported, as a parse error; any other exception
                        // falls back to default data without being reported.
                        if (e is MalformedJsonException) {
                            Loggi.e("TIMEZONE_API_ERROR data parse error", e)
                            secondaryApiErrorListener.onParseResponseError(url, e)
                        }
                        sendDefaultStreamData()
                    }
                } ?: sendDefaultStreamData()
            }
            // Takes the first configured orbit whose timezones contain the selected one, and falls
            // back to default data if none does. The non-null assertion relies on the check in
            // shouldUseClientSelectedTimezone.
            shouldUseClientSelectedTimezone -> sendOrbit(
                playerConfiguration.orbits.firstOrNull { orbit ->
                    orbit.timezones.contains(playerConfiguration.clientSelectedTimezone!!)
                }
            )
            else -> sendDefaultStreamData()
        }
    }

    private fun sendCustomStreamData(currentOrbit: Orbit): OrbitResult {
        return OrbitResult(
            OrbitInfoMapper.map(currentOrbit),
            LiveStreamApiDataSourceMapper.mapFromOrbit(playerConfiguration, currentOrbit),
            OrbitTrackingInfoMapper.map(currentOrbit),
        )
    }

    /**
     * Orbit info comes from defaultTimezone, the data source from the configuration itself, and
     * tracking data is empty.
     */
    private fun sendDefaultStreamData(): OrbitResult {
        return OrbitResult(
            OrbitInfo.createOrbitInfoFromTimeZone(playerConfiguration.defaultTimezone),
            LiveStreamApiDataSourceMapper.mapFromPlayerConfig(playerConfiguration),
            OrbitTrackingData.createEmptyOrbitTrackingData()
        )
    }

    /**
     * Matching runs in priority order: geo name id, then region ISO code, then timezone, and
     * within each step the first orbit in configuration order wins. For example, if orbit A's
     * timezone matches but a later orbit B's geo id matches, B is returned.
     */
    private fun findCurrentOrbit(timezoneResponse: TimezoneResponse?): Orbit? {
        timezoneResponse ?: return null

        playerConfiguration.orbits.firstOrNull { it.geoNameIds.contains(timezoneResponse.geoNameId) }
            ?.let { return it }

        playerConfiguration.orbits.firstOrNull { it.regionIsoCode.contains(timezoneResponse.regionIsoCode) }
            ?.let { return it }

        playerConfiguration.orbits.firstOrNull { it.timezones.contains(timezoneResponse.timezone) }
            ?.let { return it }

        return null
    }

    private fun sendOrbit(currentOrbit: Orbit?) = if (currentOrbit == null) {
        sendDefaultStreamData()
    } else {
        sendCustomStreamData(currentOrbit)
    }

    /**
     * Server lookup needs a non-empty timezone URL and at least one orbit; otherwise it is
     * skipped.
     */
    private fun isOrbitConfigurationValid(): Boolean {
        return !playerConfiguration.timezoneApiUrl.isNullOrEmpty() && playerConfiguration.orbits.isNotEmpty()
    }
}
