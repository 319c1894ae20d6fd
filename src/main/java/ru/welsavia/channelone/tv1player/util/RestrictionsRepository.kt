/*
 * Fetches the restrictions result through Retrofit by trying each configured URL in turn. HTTP and
 * parse failures go to the secondary error listener, and other failures are logged. The first body
 * that arrives is returned.
 */
package ru.welsavia.channelone.tv1player.util

import com.google.gson.stream.MalformedJsonException
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.RestrictionsApiResult

/**
 * Reads the restrictions API; the URLs are tried in order until one answers.
 */
class RestrictionsRepository private constructor(
    private val restrictionsApi: RestrictionsApi,
    private val restrictionsApiUrls: List<String>,
    private val secondaryApiErrorListener: SecondaryApiErrorListener,
) {

    interface RestrictionsApi {
        @GET
        fun getRestrictions(@Url url: String): Call<RestrictionsApiResult?>
    }

    companion object {
        /**
         * The only way to build the repository; it creates the Retrofit service for the interface
         * above.
         */
        fun createInstance(
            retrofit: Retrofit,
            restrictionsApiUrls: List<String>,
            secondaryApiErrorListener: SecondaryApiErrorListener
        ) = RestrictionsRepository(
            retrofit.create(RestrictionsApi::class.java),
            restrictionsApiUrls,
            secondaryApiErrorListener
        )
    }

    /**
     * Blocking; returns null when no URL answers.
     */
    fun restrictionsResult(): RestrictionsApiResult? {
        // forEach is inline, so the return inside the loop leaves restrictionsResult itself with
        // the first body.
        restrictionsApiUrls.forEach { url ->
            try {
                val response = restrictionsApi.getRestrictions(url).execute()
                if (response.isSuccessful) {
                    // A successful answer with a null body is neither returned nor reported; the
                    // next URL is tried.
                    response.body()?.let { return it }
                } else {
                    secondaryApiErrorListener.onRequestHttpErrorCode(
                        response.code(), url, HttpRequestException(response.code())
                    )
                }
            } catch (e: MalformedJsonException) {
                // This catch must stay ahead of the generic one, which would otherwise take parse
                // errors too.
                secondaryApiErrorListener.onParseResponseError(url, e)
            } catch (e: Exception) {
                Loggi.e("RESTRICTIONS_API_ERROR", url, e)
            }
        }
        return null
    }
}
