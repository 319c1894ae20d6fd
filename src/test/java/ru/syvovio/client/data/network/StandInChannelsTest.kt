package ru.syvovio.client.data.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.syvovio.client.data.network.core.BaseResponse
import ru.syvovio.client.data.network.data.response.ValvoroChannelsResponse
import standin.StandInServer

class StandInChannelsTest {

    @Test
    fun channelsComeOverHttpsThroughTheProxy() {
        StandInServer.shared()
        val body = OkHttpClient().newCall(
            Request.Builder().url("https://api.broadcaster.example/valvoro/v1/channels").build()
        ).execute().use { it.body!!.string() }
        val type = Types.newParameterizedType(BaseResponse::class.java, ValvoroChannelsResponse::class.java)
        val response = Moshi.Builder().build().adapter<BaseResponse<ValvoroChannelsResponse>>(type).fromJson(body)!!
        assertEquals(listOf("syvovio", "syvovio-kino", "syvovio-sport"), response.payload!!.channels.map { it.canonicalCode })
    }
}
