/*
 * Decodes a base64 token into a pair of check URLs, vlunbeat and vlbeat, and uses them to decide
 * whether playback should switch away from its current URL. getAndDecodeToken builds the
 * VLightConfig through an ApiMustacheResolver. getActualUrl then queries the lock URL first and
 * asks the beat URL only when the lock is not active, running both blocking OkHttp calls on
 * Dispatchers.IO. Every outcome is reported as a FetchVLightBeatResult, and errors are logged and
 * mapped to a result that keeps the current URL.
 */
package ru.welsavia.channelone.tv1player.util

import android.webkit.URLUtil
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.entries.JsonVLightResult
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

internal object VLightUtils {

    fun getAndDecodeToken(token: String?, apiMustacheResolver: ApiMustacheResolver): VLightConfig? {

        // A null token becomes "{}", which parses to an object without a config, so the result is
        // VLightConfig(null, null).
        val base64Token = token?.let { StringUtils.base64Decode(it) } ?: "{}"

        return try {
            val tokenGsonToDataClass = Gson().fromJson(base64Token, JsonVLightResult::class.java)
            val vlBeatConfig = tokenGsonToDataClass?.vLightConfig?.vlbeat
            val vlUnBeatConfig = tokenGsonToDataClass?.vLightConfig?.vlunbeat
            val vlBeat: String? = if (vlBeatConfig != null) {
                apiMustacheResolver.createValidUrl(vlBeatConfig)
            } else null
            val vlUnBeat: String? = if (vlUnBeatConfig != null) {
                apiMustacheResolver.createValidUrl(vlUnBeatConfig)
            } else null
            return VLightConfig(vlBeat, vlUnBeat)
        } catch (e: Exception) {
            // Malformed JSON or a resolver failure returns null, which getActualUrl treats as
            // nothing to switch.
            Loggi.e("GET_RESERVE_FLAG", "Cannot parse token", e)
            null
        }
    }

    /**
     * execute() blocks, so both network checks are moved onto the IO dispatcher.
     */
    private suspend fun checkIsVLightLock(vLightConfig: VLightConfig): Boolean = withContext(Dispatchers.IO) {
        checkIsVLightLockInner(vLightConfig)
    }

    private suspend fun fetchVLightBeatUrl(vLightConfig: VLightConfig): FetchVLightBeatResult = withContext(Dispatchers.IO) {
        fetchVLightBeatUrlInner(vLightConfig)
    }

    suspend fun getActualUrl(vLightConfig: VLightConfig?): FetchVLightBeatResult {
        vLightConfig ?: return FetchVLightBeatResult(null, false)
        val needToSwitch = checkIsVLightLock(vLightConfig)
        // A successful lock answer means switch with no URL, and vlbeat is not queried at all.
        return if (needToSwitch) {
            FetchVLightBeatResult(null, true)
        } else {
            fetchVLightBeatUrl(vLightConfig)
        }
    }

    /**
     * The reserve is locked while vlunbeat answers with success.
     */
    private fun checkIsVLightLockInner(vLightConfig: VLightConfig): Boolean {
        val url = vLightConfig.vlunbeat ?: return false
        return try {
            RetrofitSimpleClient.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
                .use { it.isSuccessful }
        } catch (e: Exception) {
            Loggi.e("GET_RESERVE_FLAG", "Cannot check lock", e)
            // A network error counts as not locked, so getActualUrl goes on to query vlbeat.
            false
        }
    }

    /**
     * vlbeat answers the config URL to switch to, as text or as a JSON object with "url"; any
     * other answer keeps the current URL.
     */
    private fun fetchVLightBeatUrlInner(vLightConfig: VLightConfig): FetchVLightBeatResult {
        val url = vLightConfig.vlbeat ?: return FetchVLightBeatResult(null, false)
        return try {
            val body = RetrofitSimpleClient.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
                .use { if (it.isSuccessful) it.body?.string()?.trim() else null }
            val configUrl = body?.takeIf { it.isNotEmpty() }?.let {
                try {
                    // A body that is not a JSON object falls to the catch below and is used as
                    // plain text; a JSON object without "url" yields null.
                    JsonParser.parseString(it).asJsonObject.get("url")?.asString
                } catch (e: Exception) {
                    it
                }
            }
            // Only a URL that URLUtil accepts as valid causes a switch.
            if (configUrl != null && URLUtil.isValidUrl(configUrl)) {
                FetchVLightBeatResult(configUrl, true)
            } else {
                FetchVLightBeatResult(null, false)
            }
        } catch (e: Exception) {
            Loggi.e("GET_RESERVE_FLAG", "Cannot fetch beat url", e)
            FetchVLightBeatResult(null, false)
        }
    }

    /**
     * Holds a non-null url only when vlbeat supplied a valid one; needToSwitch with a null url
     * comes from the lock check.
     */
    class FetchVLightBeatResult(
        val url: String?,
        val needToSwitch: Boolean,
    )

}
