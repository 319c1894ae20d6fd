/*
 * Defines an ad player surface that other code drives: a state flow to observe, suspend getters
 * for the current ad's metadata and creative, lifecycle calls (prepare, play, stopAd, release,
 * beginCaching) and timing queries. The single default method, hitUrl, fills in a URL's
 * placeholders from the VAST settings and sends a request to it through NetworkManager on the IO
 * dispatcher.
 */
package ru.valvoro.interfaces

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.AdViewState

interface AdView {
    /**
     * State of AdView
     */
    val state: StateFlow<AdViewState>

    suspend fun getMeta(): AdMeta
    suspend fun getErid(): String?

    suspend fun getIsAdPod(): Boolean?

    /**
     * Returns URL of current showing video
     */
    suspend fun getCreativeURL(): String?

    suspend fun getCreativeBannerId(): String?

    suspend fun getCreativeMimetype(): String?

    suspend fun getVastURL(): String?

    /**
     * Returns AdView for each ad in ad pod
     */
    suspend fun getAllViews(): List<AdView>

    suspend fun prepare(data: Any?, adSettings: AdSettings?)

    suspend fun play(adMsecLeft: Long, creativeNumber: Int = 0)

    suspend fun stopAd()

    fun release()

    suspend fun getAdDuration(): Int

    suspend fun getAdRemainingTime(): Int

    suspend fun beginCaching()

    /**
     * Implementers get this for free. It suspends until NetworkManager.touch returns, and reports
     * the outcome only through the optional callback, never by return value or exception.
     */
    suspend fun hitUrl(
        uri: Uri, settings: VastSettings?,
        responseMetadataCallback: ((success: Boolean, url: String, timeoutSec: Int, err: Throwable?) -> Unit)? = null,
    ) {
        // With null settings, both value maps are passed as null to prepareUrl, and the result
        // still goes through clearEmptyParams before being parsed back into a Uri.
        val preparedUri =
            Uri.parse(
                uri.toString().prepareUrl(
                    valuesForMustaches = settings?.valuesForMustaches,
                    valuesForBrackets = settings?.valuesForBrackets
                ).clearEmptyParams()
            )

        // The request runs on Dispatchers.IO, so callers may invoke hitUrl from the main thread
        // without blocking it.
        withContext(Dispatchers.IO) {
            // The lambda adapts the nullable caller callback to touch's non-null parameter; when
            // no callback is given, the metadata is dropped.
            NetworkManager.touch(
                url = preparedUri,
                httpClientSettings = settings?.httpClientSettings,
                metadataCallback = { success, url, timeoutSec, err ->
                    responseMetadataCallback?.invoke(success, url, timeoutSec, err)
                }
            )
        }
    }
}
