/*
 * Defines the segment kinds, qualities, sources and peering modes, the segment id, and the
 * statistics records reported for each segment. SegmentType travels as its explicit code, but
 * SegmentQuality and PeeringMode travel by ordinal. Reordering either of those two enums therefore
 * changes the numbers the JS side sees. SegmentId is used both as a JSON number and as the binary
 * prefix of frames.
 */
package com.dorsaren.core

import java.nio.ByteBuffer
import okio.BufferedSource

/** Kind of a media segment; [code] is the number sent to the JS side. */
enum class SegmentType(val code: Int) {
    UNKNOWN(0),
    VIDEO(1),
    AUDIO(2),
    SUBTITLES(3),
}

/** Video quality of a segment; the JS side gets its ordinal. */
enum class SegmentQuality {
    UNKNOWN,
    Q240P,
    Q360P,
    Q480P,
    Q720P,
    Q1080P,
}

/** Where a segment is loaded from: straight from the CDN or through the P2P network. */
enum class SegmentSource {
    CDN,
    TELEPORT,
}

/** How this peer takes part in the P2P network; the JS side gets its ordinal. */
enum class PeeringMode {
    OFF,
    DOWNLOAD,
    DOWNLOAD_UPLOAD,
}

/**
 * Id the JS side gives a segment: a number in messages, four big-endian bytes at the head of
 * every WebSocket frame.
 */
data class SegmentId(val value: Int) {

    /**
     * ByteBuffer is big-endian by default, so 258 becomes 00 00 01 02.
     */
    fun toByteArray(): ByteArray = ByteBuffer.allocate(Int.SIZE_BYTES).putInt(value).array()

    override fun toString(): String = value.toString()

    companion object {
        // Consumes exactly four bytes with okio's big-endian readInt, matching toByteArray; a
        // source with fewer bytes left makes readInt throw.
        fun createFromSource(source: BufferedSource) = SegmentId(source.readInt())
    }
}

/** A segment download the JS side asked for, as reported with its statistics. */
data class SegmentRequestData(
    val url: String,
    val uri: String,
    val quality: SegmentQuality,
    val type: SegmentType,
    val duration: Long,
    val bufferDuration: Float,
    val timeout: Long,
)

/** How one source delivered (or failed to deliver) a segment. */
data class SegmentStatResult(
    val segmentId: String,
    val sourceId: String,
    val targetId: String,
    val waitTimeout: Long,
    val downloadTimeout: Long,
    val size: Long,
    val connected: Boolean,
    val mode: PeeringMode,
)

/** Statistics of one segment: the request and the results of every source tried. */
data class SegmentStat(
    val requestData: SegmentRequestData,
    val results: List<SegmentStatResult>,
)
