/*
 * Carries download request fields as they arrive in JSON and converts them to SegmentRequestData,
 * mapping numeric codes to enums.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentRequestData
import com.dorsaren.core.SegmentType

@JsonClass(generateAdapter = true)
data class DownloadRequestDataDto(
    val url: String,
    val uri: String,
    val quality: Int,
    val type: Int,
    val duration: Long,
    val bufferSize: Float,
    val timeout: Long?
) {
    /**
     * An out-of-range quality is clamped to the first or last SegmentQuality, so -2 gives index 0.
     * A type code with no match gives UNKNOWN, and a missing timeout becomes -1.
     */
    fun toSegmentRequestData() = SegmentRequestData(
        url = url,
        uri = uri,
        quality = SegmentQuality.values()[quality.coerceIn(IntRange(0, SegmentQuality.values().size - 1))],
        type = SegmentType.values().find { it.code == type } ?: SegmentType.UNKNOWN,
        duration = duration,
        bufferDuration = bufferSize,
        timeout = timeout ?: -1
    )
}
