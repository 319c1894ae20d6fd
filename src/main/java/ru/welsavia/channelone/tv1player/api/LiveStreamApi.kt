/*
 * Retrofit interface with three GET calls, each taking its request URL at call time through @Url;
 * each returns an unexecuted Call that the caller must execute or enqueue.
 */
package ru.welsavia.channelone.tv1player.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

import ru.welsavia.channelone.tv1player.api.entries.AdvertStream
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession

interface LiveStreamApi {

    @GET
    fun getStreamList(@Url url: String): Call<LiveStreamList>

    @GET
    fun getAdvertisingForLiveSteaming(@Url url: String): Call<AdvertStream>

    @GET
    fun getLiveStreamSession(@Url url: String): Call<LiveStreamSession>
}
