/*
 * Holds the immutable settings of one instance, which only its Builder can create. The Builder's
 * defaults make the SDK usable without calling any setter. Segments and manifests are recognised
 * by the suffix of the URI path, and every segment resolves to TELEPORT. Type and quality default
 * to UNKNOWN, timeslot and buffer size to 0, and the URL is used exactly as written. Each setter
 * replaces one function and returns the builder, so calls can be chained.
 */
package com.dorsaren.core

import android.net.Uri

/**
 * Settings of one Teleport instance: the API key and script of the JS P2P library, and the
 * functions that tell the SDK which requests are segments or manifests and how to describe them.
 */
class TeleportConfiguration private constructor(
    val apiKey: String,
    val scriptUri: String,
    val segmentAcceptor: (Uri) -> Boolean,
    val manifestAcceptor: (Uri) -> Boolean,
    val segmentResolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource,
    val segmentTypeGetter: (Uri) -> SegmentType,
    val qualityGetter: (Uri) -> SegmentQuality,
    val timeslotParser: (Uri) -> Long,
    val urlCleaner: (Uri) -> String,
    val bufferSizeGetter: () -> Long,
    val segmentStatListener: ((SegmentStat) -> Unit)?,
    val teleportConfiguredListener: (() -> Unit)?,
) {

    class Builder(private val apiKey: String) {
        private var scriptUri = DEFAULT_SCRIPT_URI
        /**
         * Tests only the path, so "/v/seg12.ts?t=1" counts as a segment. A URI without a path
         * becomes "" and matches nothing. The test is case-sensitive, so ".TS" does not match.
         */
        private var segmentAcceptor: (Uri) -> Boolean = { uri -> SEGMENT_EXTENSIONS.any { uri.path.orEmpty().endsWith(it) } }
        private var manifestAcceptor: (Uri) -> Boolean = { uri -> MANIFEST_EXTENSIONS.any { uri.path.orEmpty().endsWith(it) } }
        private var segmentResolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource = { _, _, _ -> SegmentSource.TELEPORT }
        private var segmentTypeGetter: (Uri) -> SegmentType = { SegmentType.UNKNOWN }
        private var qualityGetter: (Uri) -> SegmentQuality = { SegmentQuality.UNKNOWN }
        private var timeslotParser: (Uri) -> Long = { 0L }
        private var urlCleaner: (Uri) -> String = { it.toString() }
        private var bufferSizeGetter: () -> Long = { 0L }

        fun setScriptUrl(url: String) = apply { scriptUri = url }
        fun setSegmentAcceptor(acceptor: (Uri) -> Boolean) = apply { segmentAcceptor = acceptor }
        fun setSegmentResolver(resolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource) = apply { segmentResolver = resolver }
        fun setSegmentTypeGetter(getter: (Uri) -> SegmentType) = apply { segmentTypeGetter = getter }
        fun setQualityGetter(getter: (Uri) -> SegmentQuality) = apply { qualityGetter = getter }
        fun setTimeslotParser(parser: (Uri) -> Long) = apply { timeslotParser = parser }
        fun setUrlCleaner(cleaner: (Uri) -> String) = apply { urlCleaner = cleaner }
        fun setBufferSizeGetter(getter: () -> Long) = apply { bufferSizeGetter = getter }

        /**
         * build always passes null for both listeners. manifestAcceptor keeps its extension-based
         * default, because the Builder offers no setter for it.
         */
        fun build() = TeleportConfiguration(
            apiKey, scriptUri, segmentAcceptor, manifestAcceptor, segmentResolver, segmentTypeGetter,
            qualityGetter, timeslotParser, urlCleaner, bufferSizeGetter,
            segmentStatListener = null, teleportConfiguredListener = null,
        )
    }

    companion object {
        private const val DEFAULT_SCRIPT_URI = "https://cdn.p2p-sdk.example/teleport.js"
        private val SEGMENT_EXTENSIONS = listOf(".ts", ".m4s", ".mp4", ".aac")
        private val MANIFEST_EXTENSIONS = listOf(".m3u8", ".mpd")
    }
}
