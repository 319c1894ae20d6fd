/*
 * Moshi adapter for the BaseResponse envelope: fromJson reads the status, data and error fields in
 * any order with one adapter per field and skips unknown names, and toJson writes all three back.
 * The payload adapter comes from the single type argument given at construction. A bitmask records
 * whether status was present, and it decides between the plain constructor and Kotlin's synthetic
 * defaults constructor.
 */
package ru.syvovio.client.data.network.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.lang.reflect.Type

class BaseResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<BaseResponse<T>>() {
    init {
        // Exactly one type argument is accepted; for BaseResponse<User> the array holds User.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * The synthetic constructor is looked up by reflection on first need and then cached; volatile
     * makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<BaseResponse<T>>? = null
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "data",
        "error"
    )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "status")
    private val nullableTNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(
        types[0],
        emptySet(),
        "payload"
    )
    private val nullableErrorAdapter: JsonAdapter<BaseResponse.Error?> =
        moshi.adapter(BaseResponse.Error::class.java, emptySet(), "error")

    override fun toString(): String {
        return "GeneratedJsonAdapter(BaseResponse)"
    }

    override fun fromJson(reader: JsonReader): BaseResponse<T> {
        var status: Int = 0
        var payload: T? = null
        var error: BaseResponse.Error? = null
        // Bit 0 stands for status; while all bits are set, no defaulted parameter has been read.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val statusNotNull = intAdapter.fromJson(reader)
                    if (statusNotNull == null) {
                        // An explicit JSON null for status fails parsing instead of falling back
                        // to 200.
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    status = statusNotNull
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> payload = nullableTNullableAnyAdapter.fromJson(reader)
                2 -> error = nullableErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":201} clears bit 0, giving 0xfffffffe and the direct constructor with
        // 201; {"data":5} leaves the mask at -1, so the synthetic constructor ignores the
        // placeholder 0 and applies the default 200.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BaseResponse<T>(
                status,
                payload,
                error
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BaseResponse<T>> = this.constructorRef ?:
            (BaseResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Any::class.java, BaseResponse.Error::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<BaseResponse<T>>).also {
              this.constructorRef = it
            }
            // The trailing null fills the DefaultConstructorMarker parameter, which only gives the
            // synthetic constructor a distinct signature.
            return localConstructor.newInstance(
                status,
                payload,
                error,
                mask0,
                null
            )
        }
    }

    /**
     * Null values are rejected; wrapping the adapter with nullSafe() writes them as JSON null
     * instead.
     */
    override fun toJson(writer: JsonWriter, value_: BaseResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value_.payload)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
