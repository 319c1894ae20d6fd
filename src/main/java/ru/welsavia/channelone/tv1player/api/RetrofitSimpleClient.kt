/*
 * Holds one lazily created OkHttpClient and one Retrofit on top of it, so every caller of
 * getClient shares connections and Gson conversion.
 */
package ru.welsavia.channelone.tv1player.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One shared client with OkHttp's default timeouts for small side requests.
 */
object RetrofitSimpleClient {

    private const val STAB_URL = "https://example.com/"

    /**
     * Public so that other code can reuse the same client. Kotlin's lazy is synchronized by
     * default, so a first use from several threads still yields one instance.
     */
    val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(STAB_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun getClient(): Retrofit = retrofit
}
