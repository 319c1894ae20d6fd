/*
 * Retrofit interface whose single GET fetches the ad injections schedule from an absolute URL
 * passed on each call.
 */
package ru.welsavia.channelone.tv1player.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule

internal interface AdInjectionScheduleApi {

    @GET
    fun getAdInjectionSchedule(@Url url: String): Call<AdInjectSchedule?>
}
