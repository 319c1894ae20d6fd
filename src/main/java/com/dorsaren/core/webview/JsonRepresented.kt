/*
 * Defines values that render themselves as JSON text, so messages can embed them raw as params or
 * results.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Something sent to the JS side as a JSON value. */
interface JsonRepresented {
    fun toJson(moshi: Moshi): String
}

object EmptyJson : JsonRepresented {
    override fun toJson(moshi: Moshi): String = "{}"
}

/** A JSON object of plain values (strings, numbers, booleans). */
internal class JsonObjectOf(private vararg val fields: Pair<String, Any?>) : JsonRepresented {
    /**
     * Serialises through Moshi's map adapter, which picks each value's adapter by its runtime
     * type; a repeated field name keeps its last value, as mapOf does.
     */
    override fun toJson(moshi: Moshi): String =
        moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
            .toJson(mapOf(*fields))

    /**
     * Readable form for logs only; it is not JSON.
     */
    override fun toString(): String = fields.joinToString(prefix = "{", postfix = "}") { "${it.first}=${it.second}" }
}
