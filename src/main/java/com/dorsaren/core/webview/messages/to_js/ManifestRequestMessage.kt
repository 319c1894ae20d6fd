/*
 * Builds the native-to-JS message that asks for a manifest, sending method "segment.open" with an
 * empty request id and a params object that Moshi serialises.
 */
package com.dorsaren.core.webview.messages.to_js

import android.net.Uri
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

class ManifestRequestMessage(
    params: ManifestRequestParams,
) : NativeSendMessage("segment.open", params, requestId = "") {
    companion object {
        /**
         * The Uri becomes text through its toString, via the string template.
         */
        fun create(
            uri: Uri,
            cleanedUrl: String,
        ) = ManifestRequestMessage(
            ManifestRequestParams(
                url = "$uri",
                cleanedUrl = cleanedUrl,
            ),
        )
    }

    override fun toString(): String = "ManifestRequestMessage(params=$params)"

    @JsonClass(generateAdapter = true)
    data class ManifestRequestParams(
        val url: String,
        val cleanedUrl: String,
        val timeslot: Long,
        val segmentType: Int,
    ) : JsonRepresented {
        /**
         * This two-argument form sets timeslot and segmentType to zero.
         */
        constructor(url: String, cleanedUrl: String) : this(url, cleanedUrl, 0L, 0)

        override fun toJson(moshi: Moshi): String = moshi.adapter(ManifestRequestParams::class.java).toJson(this)

        override fun toString(): String =
            """{"url":$url, "cleanedUrl":$cleanedUrl, "timeslot":$timeslot, "segmentType:$segmentType }"""
    }
}
