/*
 * Builds a new Gson-converting Retrofit on every call, each on its own OkHttpClient. The connect
 * and read timeouts come from the arguments, and each one falls back to its default separately.
 */
package ru.welsavia.channelone.tv1player.api

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.welsavia.channelone.tv1player.util.DefaultValues

/**
 * Retrofit for the player's own APIs with the timeouts from the remote config (milliseconds); a
 * timeout of 0 or less takes the default. Every call supplies its full URL.
 */
object RetrofitOkHttpClient {

    private const val STAB_URL = "https://example.com/"

    @Suppress("UNUSED_PARAMETER")
    fun getClient(context: Context?, connectTimeout: Int, readTimeout: Int): Retrofit {
        // For example, connectTimeout 0 and readTimeout 15000 give DEFAULT_CONNECT_TIMEOUT ms and
        // 15 000 ms; a negative value also takes the default.
        val client = OkHttpClient.Builder()
            .connectTimeout(
                (if (connectTimeout > 0) connectTimeout else DefaultValues.DEFAULT_CONNECT_TIMEOUT).toLong(),
                TimeUnit.MILLISECONDS
            )
            .readTimeout(
                (if (readTimeout > 0) readTimeout else DefaultValues.DEFAULT_READ_TIMEOUT).toLong(),
                TimeUnit.MILLISECONDS
            )
            .build()
        // Nothing is cached, so each call makes a new OkHttpClient with its own connection pool
        // and dispatcher.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(STAB_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
