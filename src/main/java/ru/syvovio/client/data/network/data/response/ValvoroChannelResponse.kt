/*
 * Describes one channel entry in the shape JSON delivers it, with @Json names binding snake-case
 * keys to the properties.
 */
package ru.syvovio.client.data.network.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * order, poster and icon are nullable and accept JSON null, while the other five properties are
 * non-null.
 */
@JsonClass(generateAdapter = true)
class ValvoroChannelResponse(
    @Json(name = "id_canonical")
    val canonicalId: Long,

    @Json(name = "title")
    val title: String,

    @Json(name = "code_canonical")
    val canonicalCode: String,

    @Json(name = "order")
    val order: Int?,

    @Json(name = "poster")
    val poster: String?,

    @Json(name = "icon")
    val icon: String?,

    @Json(name = "configs")
    val config: ValvoroChannelConfigResponse,

    @Json(name = "vlights")
    val vLight: ValvoroVLightResponse,
)
