/*
 * Suspending Retrofit GET that fetches a TimezoneApiResult from the full URL each caller passes.
 */
package ru.welsavia.channelone.tv1player.api

import retrofit2.http.GET
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.entries.TimezoneApiResult

interface TimezoneApi {

    @GET
    suspend fun getTimezone(@Url url: String): TimezoneApiResult
}
