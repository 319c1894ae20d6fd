/*
 * Holds the string names that identify each kind of message exchanged with the JavaScript side.
 */
package com.dorsaren.core.webview

object JsMethods {
    const val BUFFER_SIZE_GET = "bufferSize.get"
    const val PEERING_MODE_SET = "peeringMode.set"
    const val PEERING_MODE_GET = "peeringMode.get"
    const val SEGMENT_OPEN = "segment.open"
    const val SEGMENT_PAYLOAD = "segment.payload"
    const val SEGMENT_PAYLOAD_GET = "segment.payload.get"
    const val SEGMENT_DOWNLOAD = "segment.download"
    const val SEGMENT_CLOSE = "segment.close"
    const val SEGMENT_STAT = "segment.stat"
    const val CONFIG = "config"
}
