/*
 * Builds the "segment.open" message that asks the JS side for one segment, tagged with a request
 * id supplied by the caller. create turns the Uri, SegmentType and SegmentQuality into plain
 * strings and numbers in SegmentRequestParams, which Moshi then serialises through toJson.
 */
package com.dorsaren.core.webview.messages.to_js

import android.net.Uri
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

class SegmentRequestMessage(
    requestId: String,
    params: SegmentRequestParams,
) : NativeSendMessage("segment.open", params, requestId) {
    @JsonClass(generateAdapter = true)
    data class SegmentRequestParams(
        val url: String,
        val cleanedUrl: String,
        val segmentType: Int,
        val timeslot: Long,
        val quality: Int,
        val bufferSize: Long,
    ) : JsonRepresented {
        override fun toString(): String = """{url:$url, cleanUrl:$cleanedUrl, type:$segmentType}, timeslot:$timeslot"""

        override fun toJson(moshi: Moshi): String = moshi.adapter(SegmentRequestParams::class.java).toJson(this)
    }

    companion object {
        /**
         * quality is the enum ordinal, so reordering SegmentQuality constants changes the number
         * sent; segmentType uses its explicit code property instead.
         */
        fun create(
            requestId: String,
            uri: Uri,
            cleanedUri: String,
            segmentType: SegmentType,
            timeslot: Long,
            segmentQuality: SegmentQuality,
            bufferSize: Long,
        ) = SegmentRequestMessage(
            requestId,
            SegmentRequestParams(
                url = "$uri",
                cleanedUrl = cleanedUri,
                segmentType = segmentType.code,
                timeslot = timeslot,
                quality = segmentQuality.ordinal,
                bufferSize = bufferSize,
            ),
        )
    }

    override fun toString(): String = "SegmentRequestMessage(requestId:$requestId params=$params)"
}
