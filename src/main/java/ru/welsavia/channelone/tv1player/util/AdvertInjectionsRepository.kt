/*
 * Fetches an ad-injection schedule through a Retrofit API, blocking on the call. Failures are
 * reported to a secondary error listener as HTTP-style codes. Every failure path returns null, so
 * callers cannot tell "no schedule" from an error by the return value alone.
 */
package ru.welsavia.channelone.tv1player.util

import com.google.gson.stream.MalformedJsonException

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.Response
import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.api.AdInjectionScheduleApi
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule

/**
 * The constructor is private, so instances come only from createInstance.
 */
class AdvertInjectionsRepository private constructor(
    private val adInjectionScheduleApi: AdInjectionScheduleApi,
    private val secondaryApiErrorListener: SecondaryApiErrorListener,
) {

    companion object {

        fun createInstance(
            retrofit: Retrofit,
            secondaryApiErrorListener: SecondaryApiErrorListener
        ) = AdvertInjectionsRepository(
            retrofit.create(AdInjectionScheduleApi::class.java),
            secondaryApiErrorListener
        )
    }

    /**
     * Runs the request with execute(), which blocks the calling thread until it completes. A null
     * or empty url returns null with no request made and no listener call.
     */
    fun schedule(url: String?): AdInjectSchedule? {
        var linearInjections: AdInjectSchedule? = null
        try {
            if (!url.isNullOrEmpty()) {
                val response: Response<AdInjectSchedule?> = adInjectionScheduleApi.getAdInjectionSchedule(url).execute()
                if (response.isSuccessful) {
                    // A successful response can still carry a null body, which is returned as is.
                    linearInjections = response.body()
                } else {
                    Loggi.e("Response with http error code", url)
                    secondaryApiErrorListener?.onRequestHttpErrorCode(
                        response.code(), url, HttpRequestException(response.code())
                    )
                }
            }
        } catch (ex: Exception) {
            // Exceptions can only be thrown after the emptiness check, so url is non-empty in
            // every branch. A socket timeout is reported as code 504 and an unknown host as 404.
            // Any other exception is only logged, and the listener is not told.
            when (ex) {
                is MalformedJsonException -> {
                    Loggi.e("Cant parse json. " + ex.message, ex)
                    secondaryApiErrorListener?.onParseResponseError(url, ex)
                }

                is SocketTimeoutException -> {
                    Loggi.e("Response with http error code", url)
                    secondaryApiErrorListener.onRequestHttpErrorCode(504, url, HttpRequestException(504))
                }

                is UnknownHostException -> {
                    Loggi.e("Response with http error code", url)
                    secondaryApiErrorListener?.onRequestHttpErrorCode(404, url, HttpRequestException(404))
                }

                else -> {
                    Loggi.e("Cant get ad inject schedule", ex)
                }
            }
        }
        return linearInjections
    }
}
