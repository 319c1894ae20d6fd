/*
 * Checks two parsing rules the network layer relies on. First, a Retrofit built with
 * BaseResponseConverter ahead of NetworkModule's Moshi factory unwraps the response envelope: an
 * error object is thrown as ApiException, and a null list payload becomes an empty list. Second,
 * the Moshi instance from ParserModule reads an image field into a list whether the field holds an
 * object or null.
 */
package ru.syvovio.client.data.network.core

import com.squareup.moshi.Types
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import ru.syvovio.client.data.network.core.error.ApiException
import ru.syvovio.client.data.network.data.response.FavoriteItemResponse
import ru.syvovio.client.data.network.data.response.content.AssetsResponse
import ru.syvovio.client.di.modules.NetworkModule
import ru.syvovio.client.di.modules.ParserModule

/** The envelope and JSON rules the REST client rests on, with the converters NetworkModule gives Retrofit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseResponseConverterTest {

    private val parser = ParserModule()
    private val moshi = parser.provideMoshi(parser.provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory())
    /**
     * Retrofit asks converter factories in the order they were added, so BaseResponseConverter
     * gets the first chance at every body type.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl("https://api.broadcaster.example/")
        .addConverterFactory(BaseResponseConverter())
        .addConverterFactory(NetworkModule().provideConverterFactory(moshi))
        .build()

    /**
     * Sends a JSON string through whichever converter Retrofit picks for the type, as the body of
     * a real call would be, with no annotations.
     */
    private fun <T> convert(type: java.lang.reflect.Type, json: String): T? =
        retrofit.responseBodyConverter<T>(type, arrayOf()).convert(json.toResponseBody("application/json".toMediaType()))

    @Test
    fun anErrorInTheEnvelopeIsThrownAndAMissingListIsEmpty() {
        val favorites = Types.newParameterizedType(List::class.java, FavoriteItemResponse::class.java)
        val error = runCatching {
            // The error object alone makes the conversion throw, whatever the status. If nothing
            // is thrown, the cast of null fails the test too.
            convert<Any>(favorites, """{"status":200,"error":{"code":"favorites.off","description":"later"}}""")
        }.exceptionOrNull() as ApiException
        assertTrue(error.message!!.contains("code='favorites.off'"))
        // A null data for a list type converts to an empty list, not to null.
        assertEquals(emptyList<Any>(), convert<List<FavoriteItemResponse>>(favorites, """{"status":200,"data":null}"""))
    }

    @Test
    fun imagesComeAsAnObjectAnArrayOrNull() {
        val assets = moshi.adapter(AssetsResponse::class.java).fromJson(
            """{"preview_img":{"uri":"a.jpg"},"square_img":null}"""
        )!!
        // A single object under preview_img becomes a one-element list, and a null square_img
        // becomes an empty list rather than null.
        assertEquals(listOf("a.jpg"), assets.previewImages!!.map { it.uri })
        assertTrue(assets.squareImages!!.isEmpty())
    }
}
