/*
 * Converts segment bytes to and from text for the bridge. BASE64 is the only encoding, so each
 * when has a single branch.
 */
package com.dorsaren.core.webview

import okio.Buffer
import okio.BufferedSource
import okio.ByteString.Companion.decodeBase64

/** Encodes segment bytes for the bridge, which carries only text, and decodes them back. */
class SegmentDataConverter {

    enum class Type(val encoding: String) {
        BASE64("base64"),
    }

    fun convert(type: Type, payload: String): BufferedSource = when (type) {
        // decodeBase64 returns null for invalid input, which is turned into an
        // IllegalArgumentException here.
        Type.BASE64 -> Buffer().write(payload.decodeBase64() ?: throw IllegalArgumentException("Payload is not base64"))
    }

    fun convert(type: Type, source: BufferedSource): String = when (type) {
        // Reads the whole source, leaving it exhausted.
        Type.BASE64 -> source.readByteString().base64()
    }
}
