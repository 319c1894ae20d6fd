/*
 * Gives a closeable chunk of bytes two views: a whole ByteArray and an okio BufferedSource. The
 * buffered variant reads through peek(), so neither view consumes the underlying Buffer, and close
 * clears it. The array variant copies its bytes into a fresh Buffer on each source access and has
 * nothing to release.
 */
package com.dorsaren.core.server

import java.io.Closeable

import okio.Buffer
import okio.BufferedSource

internal interface BinaryData: Closeable {
    val byteArray: ByteArray
    val source: BufferedSource

    override fun close()

    class BufferedBinaryData(
        val buffer: Buffer,
    ): BinaryData {
        override val byteArray: ByteArray
           get() {
               val buffer = buffer.peek()
               return buffer.use { it.readByteArray() }
           }

        override val source: BufferedSource
            get() = buffer.peek()

        override fun close() {
            buffer.clear()
        }
    }

    class ByteArrayBinaryData(
        val data: ByteArray,
    ) : BinaryData {
        override val byteArray: ByteArray
            get() = data

        override val source: BufferedSource
            get() {
                val buffer = Buffer()
                buffer.write(data)
                return buffer
            }

        override fun close() {

        }
    }

    companion object {
        /**
         * Always returns the array-backed form.
         */
        fun create(data: ByteArray): BinaryData {
            return ByteArrayBinaryData(data)
        }
    }
}
