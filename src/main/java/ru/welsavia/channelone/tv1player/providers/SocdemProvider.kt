/*
 * Fetches socio-demographic data for a channel's EPG id over HTTP and caches it per EPG id in
 * PreferencesManager. updateSocdemData reads the cached record to decide whether a request is due.
 * If one is, it builds the URL through the resolver on the IO dispatcher, sends the bearer token
 * and, on success, saves the mapped result. Each request outcome is reported to the optional
 * statistics tracker. The readers below parse the stored string again on every call, so they rely
 * on it round-tripping through StringUtils.toSocioDemographics.
 */
package ru.welsavia.channelone.tv1player.providers

import android.content.Context
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.mappers.SocdemDataMapper
import ru.welsavia.channelone.tv1player.api.model.Socdem
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesManager
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.await
import java.util.Date

internal object SocdemProvider {

    interface SocdemApi {
        @GET
        fun getSocdemData(@Header("Authorization") token: String, @Url url: String): Call<JsonObject>
    }

    enum class Status(val value: String) {
        SUCCESS("success"), NO_INFO("no_info")
    }

    suspend fun updateSocdemData(
        context: Context?,
        socdem: Socdem,
        socdemApiUrl: String,
        isStart: Boolean = false,
        httpClient: Retrofit,
        apiMustacheResolver: ApiMustacheResolver,
        epgId: String,
        valvoroStatisticTracker: ValvoroStatisticTracker?
    ) {
        // Without a context, nothing is requested, tracked or saved.
        if (context == null) return

        val currentTimestamp = Date().time
        // A request is due when no record is cached, when the record asks for a recheck, or when
        // its expiry has passed; for example, expiry 1000 and now 1500 count as expired.
        val isExpired = needToRecheck(epgId) || currentTimestamp >= getExpiryTimestamp(epgId)
        // isStart forces a request even when the cached record is still valid.
        if (!isExpired && !isStart) return

        withContext(Dispatchers.IO) {

            valvoroStatisticTracker?.socdemRequest()

            // The EPG id is set on the resolver before createValidUrl, and this order must be kept
            // if either call changes.
            apiMustacheResolver.setEpgId(epgId)

            val socdemUrl = apiMustacheResolver.createValidUrl(socdemApiUrl)

            val api = httpClient.create(SocdemApi::class.java)

            try {
                val response: Call<JsonObject> = api.getSocdemData("$BEARER ${socdem.token}", socdemUrl)
                val innerResponse = response.await()
                // A missing or unknown status only logs. NO_INFO is reported but nothing is saved,
                // so the cache keeps its old state and later calls reach the same expiry decision.
                when (innerResponse?.get(STATUS)?.asString) {
                    Status.SUCCESS.value -> {
                        val socioDemographic = SocdemDataMapper.map(innerResponse, socdem.socdemParamsMap)
                        saveSocdemData(socioDemographic, epgId)
                        valvoroStatisticTracker?.setSocdemParams(
                            StringUtils.base64Encode(innerResponse.toString())
                        )
                        valvoroStatisticTracker?.socdemLoad()
                    }
                    Status.NO_INFO.value -> {
                        valvoroStatisticTracker?.setSocdemParams(
                            StringUtils.base64Encode(innerResponse.toString())
                        )
                        valvoroStatisticTracker?.socdemLoad()
                    }
                    else -> {
                        Loggi.w(
                            TAG,
                            "Unknown status from Socdem response: ${innerResponse?.get(STATUS)?.asString}"
                        )
                    }
                }

            } catch (e: Exception) {
                // Any failure, including one from await, is logged and reported, and nothing is
                // cached.
                Loggi.e(TAG, "Error while fetching Socdem data: ${e.message}")
                valvoroStatisticTracker?.socdemError(e)
            }
        }
    }

    private const val BEARER = "Bearer"

    private const val STATUS = "status"

    private const val TAG = "SOCDEM_PROVIDER"

    internal fun saveSocdemData(socioDemographic: SocioDemographic, epgId: String) {
        PreferencesManager.setSocdemData(epgId, socioDemographic.toString())
    }

    /**
     * Returns an empty map when nothing is stored for the EPG id or the parse gives null.
     */
    fun getSocdemParamsByEpgId(epgId: String): Map<String, String> {
        val sococemData = PreferencesManager.getSocdemData(epgId)
        val socioDemographic = sococemData?.let { StringUtils.toSocioDemographics(it) }
        return socioDemographic?.socdemProperties.orEmpty()
    }

    private fun needToRecheck(epgId: String): Boolean {
        val sococemData = PreferencesManager.getSocdemData(epgId)
        val socioDemographic = sococemData?.let { StringUtils.toSocioDemographics(it) }
        return socioDemographic?.recheckOnChannelChange ?: true
    }

    private fun getExpiryTimestamp(epgId: String): Long {
        val sococemData = PreferencesManager.getSocdemData(epgId)
        val socioDemographic = sococemData?.let { StringUtils.toSocioDemographics(it) }
        // Long.MIN_VALUE as the default makes any current time count as past expiry.
        return socioDemographic?.expiryDateTimestamp ?: Long.MIN_VALUE
    }
}
