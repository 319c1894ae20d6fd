/*
 * Turns a ByteBuffer from the socket into BinaryData held in an okio Buffer, reading its remaining
 * bytes and advancing its position.
 */
package com.dorsaren.core.server

import java.nio.ByteBuffer
import okio.Buffer

internal class BinaryDataFactory {
    /** Copies the remaining bytes of a received frame, so the socket may reuse its buffer. */
    fun createBuffered(byteBuffer: ByteBuffer): BinaryData =
        BinaryData.BufferedBinaryData(Buffer().apply { write(byteBuffer) })
}
