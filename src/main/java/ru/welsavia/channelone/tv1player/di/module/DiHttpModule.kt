/*
 * Provides default factories for the HTTP stack: a base URL string, and an OkHttpClient. It also
 * provides a Retrofit instance built from both with a Gson converter, and the ValvoroHttpService
 * implementation that Retrofit generates from it.
 */
package ru.welsavia.channelone.tv1player.di.module

import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.welsavia.channelone.tv1player.http.ValvoroHttpService

internal interface DiHttpModule {

    fun provideStabUrl(): String = "https://example.com/"

    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .protocols(
            mutableListOf<Protocol>().apply {
                // OkHttp rejects a protocol list lacking HTTP_1_1 unless it uses H2 prior
                // knowledge, so HTTP_1_1 is listed beside HTTP_2.
                add(Protocol.HTTP_1_1)
                add(Protocol.HTTP_2)
            }
        )
        .addInterceptor(OkHttpFileUrlHandler)
        .build()

    /**
     * Retrofit's builder throws if stabUrl does not end with a slash.
     */
    fun provideClient(
        stabUrl: String,
        okHttpClient: OkHttpClient
    ): Retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(stabUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun provideValvoroHttpService(
        retrofit: Retrofit
    ): ValvoroHttpService = retrofit.create(ValvoroHttpService::class.java)
}
