/*
 * Holds the same default HTTP factories as DiHttpModule: a base URL string and an OkHttpClient. It
 * also holds a Gson-backed Retrofit built from them, and the ValvoroHttpService implementation
 * that Retrofit creates.
 */
package ru.welsavia.channelone.tv1player.di.module

import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.welsavia.channelone.tv1player.http.ValvoroHttpService

internal interface HttpModule {

    fun provideStabUrl(): String = "https://example.com/"

    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .protocols(
            mutableListOf<Protocol>().apply {
                // OkHttp rejects a protocol list lacking HTTP_1_1 unless it uses H2 prior
                // knowledge, so HTTP_1_1 stays alongside HTTP_2.
                add(Protocol.HTTP_1_1)
                add(Protocol.HTTP_2)
            }
        )
        .addInterceptor(OkHttpFileUrlHandler)
        .build()

    fun provideClient(
        stabUrl: String,
        okHttpClient: OkHttpClient
    ): Retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(stabUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * retrofit.create returns a dynamic proxy whose methods perform the HTTP calls declared on
     * ValvoroHttpService.
     */
    fun provideValvoroHttpService(
        retrofit: Retrofit
    ): ValvoroHttpService = retrofit.create(ValvoroHttpService::class.java)
}
