/*
 * Fetches an lpdid over the app's Retrofit HTTP client and keeps it in PreferencesManager.
 * getLpdid only reads the stored value, so readers never wait for the network.
 */
package ru.welsavia.channelone.tv1player.providers

import com.google.gson.JsonParser
import okhttp3.Request
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesManager

/**
 * Keeps the AdFox user id (lpdid) that ad requests carry; it is asked from adfox_getid_url and
 * stored, so the last known id is used while the service is not reachable.
 */
internal object AdFoxProvider {

    /**
     * Blocking; the answer is a JSON object with "lpdid" or the id itself.
     */
    fun updateLpdid(adfoxGetIdUrl: String?, retrofit: Retrofit) {
        // Without a URL nothing is requested, and the stored id stays as it is.
        if (adfoxGetIdUrl.isNullOrEmpty()) return
        try {
            // Goes through Retrofit's call factory, so the request uses the same OkHttp client. A
            // non-success status gives null, and the stored id is kept.
            val body = retrofit.callFactory().newCall(Request.Builder().url(adfoxGetIdUrl).build()).execute()
                .use { response -> if (response.isSuccessful) response.body?.string()?.trim() else null }
            if (body.isNullOrEmpty()) return
            // For example, {"lpdid":"ab1"} stores ab1. A body that is not a JSON object throws
            // here, and the whole trimmed body is used as the id instead.
            val lpdid = try {
                JsonParser.parseString(body).asJsonObject.get("lpdid")?.asString
            } catch (e: Exception) {
                body
            }
            // An object without lpdid, or an empty id, stores nothing and keeps the previous
            // value.
            lpdid?.takeIf { it.isNotEmpty() }?.let { PreferencesManager.setLpdid(it) }
        } catch (e: Exception) {
            // Network and parsing errors are only logged; the caller never sees them.
            Loggi.e("ADFOX_GET_ID_ERROR", e)
        }
    }

    /**
     * Returns an empty string when no id has ever been stored.
     */
    fun getLpdid(): String = PreferencesManager.getLpdid() ?: ""
}
