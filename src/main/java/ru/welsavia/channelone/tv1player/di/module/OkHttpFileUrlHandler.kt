/*
 * OkHttp interceptor that builds a response itself for one host instead of using the network, so
 * asset URLs work wherever a client carrying it is used.
 */
package ru.welsavia.channelone.tv1player.di.module

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import ru.welsavia.channelone.tv1player.ValvoroSDK

/**
 * Answers requests to the host "android_asset" (e.g. a config URL https://android_asset/config.json)
 * from the application's assets; every other request goes to the network.
 */
internal object OkHttpFileUrlHandler : Interceptor {

    private const val ASSET_HOST = "android_asset"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only the host is compared, so http and https asset URLs both match, whatever their port.
        if (request.url.host != ASSET_HOST) {
            return chain.proceed(request)
        }
        val assets = ValvoroSDK.getInstance()?.assets
        val builder = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        return try {
            // Opens the encoded path without its leading slash, so /config.json reads the asset
            // config.json. Every body found is labelled as JSON.
            val bytes = assets!!.open(request.url.encodedPath.trimStart('/')).use { it.readBytes() }
            builder.code(200).message("OK")
                .body(bytes.toResponseBody("application/json".toMediaType()))
                .build()
        } catch (e: Exception) {
            // Any failure becomes an empty 404 instead of an exception. This covers a missing SDK
            // instance, where the !! on the null assets throws, as well as a missing file and a
            // read error.
            builder.code(404).message("Not Found").body(ByteArray(0).toResponseBody(null)).build()
        }
    }
}
