/*
 * Downloads the config text with OkHttp on the IO dispatcher and stores its SHA-256 checksum in
 * the resolver. It then converts the text into a JsonRpcResult with Gson, turning each failure
 * point into a ParserResult.
 */
package ru.welsavia.channelone.tv1player.util

import android.webkit.URLUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

internal class ConfigParserImpl(
    private val httpClient: OkHttpClient,
) : ConfigParser {

    override suspend fun parse(
        remoteConfigUrl: String,
        apiMustacheResolver: ApiMustacheResolver,
    ): ConfigParser.ParserResult {

        return withContext(Dispatchers.IO) {
            // A malformed URL is rejected before any request is built.
            if (!URLUtil.isValidUrl(remoteConfigUrl)) {
                return@withContext ConfigParser.ParserResult.IncorrectUrlError
            }

            val plainJson = try {
                val request = Request.Builder()
                    .url(remoteConfigUrl)
                    .build()
                val response = httpClient.newCall(request).execute()
                // Any status outside 2xx is reported as a network failure, and the body is not
                // read.
                if (!response.isSuccessful) {
                    return@withContext ConfigParser.ParserResult.NetworkError
                }
                response.body?.string() ?: return@withContext ConfigParser.ParserResult.ParserError
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext ConfigParser.ParserResult.NetworkError
            }

            // The checksum is set before parsing, so it is recorded even when Gson then fails.
            apiMustacheResolver.setConfigCheckSum(StringUtils.sha256(plainJson))

            try {
                ConfigParser.ParserResult.Finish(
                    Gson().fromJson(plainJson, JsonRpcResult::class.java)!!
                )
            } catch (e: Exception) {
                ConfigParser.ParserResult.ParserError
            }
        }
    }
}
