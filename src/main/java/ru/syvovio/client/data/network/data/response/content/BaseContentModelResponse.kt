/*
 * Base type for content responses, carrying a Long id and a content type string. Equality and hash
 * code use only these two fields and require the exact same runtime class, so a subclass instance
 * never equals a base instance.
 */
package ru.syvovio.client.data.network.data.response.content

import com.squareup.moshi.JsonClass

/**
 * Базовая модель контента
 */
@JsonClass(generateAdapter = true)
open class BaseContentModelResponse(
    open val id: Long,
    open val contentType: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BaseContentModelResponse
        if (id != other.id) return false
        if (contentType != other.contentType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + contentType.hashCode()
        return result
    }

}
