/*
 * Retrofit interface that sends a GET to any absolute URL and returns the raw response body.
 */
package ru.welsavia.channelone.tv1player.http

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ValvoroHttpService {
    @GET
    suspend fun getData(@Url url: String): Response<ResponseBody>
}
