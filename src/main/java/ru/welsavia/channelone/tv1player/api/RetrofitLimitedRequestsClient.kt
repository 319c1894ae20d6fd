/*
 * Builds one shared Retrofit instance on first use, whose OkHttp dispatcher runs at most five
 * requests at once and queues the rest.
 */
package ru.welsavia.channelone.tv1player.api

import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitLimitedRequestsClient {

    private const val STAB_URL = "https://example.com/"
    private const val MAX_REQUESTS = 5

    val client: Retrofit by lazy {
        val dispatcher = Dispatcher()
        dispatcher.maxRequests = MAX_REQUESTS
        val client = OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .build()

        Retrofit.Builder()
            .client(client)
            .baseUrl(STAB_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
