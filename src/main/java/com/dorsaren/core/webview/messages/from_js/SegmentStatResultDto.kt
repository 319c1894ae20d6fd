/*
 * Carries segment statistics from JSON and maps them to SegmentStatResult; targetId falls back to
 * an empty string when its key is absent.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentStatResult

@JsonClass(generateAdapter = true)
data class SegmentStatResultDto(
    val segmentId: String,
    val sourceId: String,
    val targetId: String = "",
    val waitTimeout: Long,
    val downloadTimeout: Long,
    val size: Long,
    val connected: Boolean,
    val mode: Int
) {
    /**
     * mode is clamped into PeeringMode's ordinal range, so -1 gives the first constant and any
     * code past the end gives the last.
     */
    fun toSegmentStatResult() = SegmentStatResult(
        segmentId = segmentId,
        sourceId = sourceId,
        targetId = targetId,
        waitTimeout = waitTimeout,
        downloadTimeout = downloadTimeout,
        size = size,
        connected = connected,
        mode = PeeringMode.values()[mode.coerceIn(IntRange(0, PeeringMode.values().size - 1))],
    )
}
