/*
 * Retrofit converter factory that asks the next factory to parse each body as BaseResponse of the
 * requested type, throws ApiException when that envelope is missing or unsuccessful, and gives the
 * caller only the payload. A missing payload becomes an empty list for List types and null
 * otherwise.
 */
package ru.syvovio.client.data.network.core

import java.lang.reflect.Type
import java.util.Collections

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

import ru.syvovio.client.data.network.core.error.ApiException
import com.squareup.moshi.Types
import ru.syvovio.client.utils.L

class BaseResponseConverter : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // For a service method returning List<Item>, this builds BaseResponse<List<Item>>.
        val wrappedType = Types.newParameterizedType(BaseResponse::class.java, type)

        @Suppress("UNCHECKED_CAST")
        val originalConverter =
            retrofit.nextResponseBodyConverter<Any>(this, wrappedType, annotations) as Converter<ResponseBody, BaseResponse<*>?>

        return Converter<ResponseBody, Any?> {
            originalConverter.convert(it).let { response ->
                try {
                    throwIfApiError(response)
                } catch (e: Exception) {
                    L.e(e)
                    throw e
                }

                if (response != null && response.payload != null) return@Converter response.payload

                // A missing list payload becomes an empty list, whether the List type is raw or
                // parameterized.
                if (Types.getRawType(type) == List::class.java) return@Converter Collections.emptyList<Any>()

                null
            }
        }
    }

    private fun throwIfApiError(response: BaseResponse<*>?) {

        // A body that parsed to null is reported as status 500 with code uncaught.exception.
        if (response == null) throw ApiException(
            500,
            "uncaught.exception",
            null
        )

        if (response.error != null) {
            val errorCode = response.error.code
        }

        // The error code falls back to an empty string when the error object or its code is
        // absent.
        if (!response.isSuccess()) {
            throw ApiException(
                response.status,
                response.error?.code ?: "",
                response.error?.description
            )
        }
    }
}
