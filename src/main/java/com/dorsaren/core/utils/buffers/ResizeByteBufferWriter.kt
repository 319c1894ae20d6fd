/*
 * Appends segment ids, flags and source bytes to a given ByteBuffer in call order, and spills
 * whatever does not fit into an okio overflow buffer. getReadByteBuffer then returns the data
 * ready to read: the original buffer if nothing spilled, otherwise a new buffer holding the
 * buffer's bytes followed by the overflow. All writes must come before getReadByteBuffer, since it
 * flips and clears both buffers.
 */
package com.dorsaren.core.utils.buffers

import com.dorsaren.core.SegmentId
import com.dorsaren.core.server.FrameFlags
import okio.Buffer
import okio.BufferedSource
import java.io.IOException
import java.nio.ByteBuffer

internal class ResizeByteBufferWriter(private val byteBuffer: ByteBuffer) {

    private val overflowBuffer = Buffer()

    fun writeSegmentId(segmentId: SegmentId) {
        flipForWrite(byteBuffer = byteBuffer)

        segmentId.toByteArray().also {
            when {
                mightOverflowBuffer(potentialSize = it.size) -> overflowBuffer.write(it)
                else -> byteBuffer.put(it)
            }
        }
    }

    fun writeFlags(flags: FrameFlags) {
        flipForWrite(byteBuffer = byteBuffer)

        flags.toByteArray().also {
            when {
                mightOverflowBuffer(potentialSize = it.size) -> overflowBuffer.write(it)
                else -> byteBuffer.put(it)
            }
        }
    }

    @Throws(IOException::class)
    fun writeBufferedSource(source: BufferedSource) {
        flipForWrite(byteBuffer = byteBuffer)

        // The source is drained in 16 KB steps until read returns -1, and each step goes wholly to
        // one buffer or the other.
        val chunk = ByteArray(16 * 1024) // 16 KB
        var readBytesCount = source.read(chunk)

        while (readBytesCount != -1) {
            when {
                mightOverflowBuffer(potentialSize = readBytesCount) -> {
                    overflowBuffer.write(chunk, 0, readBytesCount)
                }

                else -> byteBuffer.put(chunk, 0, readBytesCount)
            }

            readBytesCount = source.read(chunk)
        }
    }

    fun getReadByteBuffer(): ByteBuffer {
        val resultByteBuffer = if (overflowBuffer.size == 0L) {
            byteBuffer
        } else {
            // Example: 500 KB already in a 512 KB buffer plus 16 KB spilled gives a 516 KB result.
            val capacity = byteBuffer.position() + overflowBuffer.size.toInt()

            ByteBuffer.allocate(capacity).also {
                (byteBuffer as java.nio.Buffer).flip()
                it.put(byteBuffer)
                it.put(overflowBuffer.readByteArray())

                overflowBuffer.clear()
                (byteBuffer as java.nio.Buffer).clear()
            }
        }

        // Flips the result from writing to reading, so position is 0 and limit is the byte count.
        if (!resultByteBuffer.isReadOnly) {
            (resultByteBuffer as java.nio.Buffer).flip()
        }

        return resultByteBuffer
    }

    private fun flipForWrite(byteBuffer: ByteBuffer) {
        if (byteBuffer.isReadOnly) {
            (byteBuffer as java.nio.Buffer).flip()
        }
    }

    // once data went to the overflow buffer, everything after it must follow it there to keep the order
    private fun mightOverflowBuffer(potentialSize: Int): Boolean {
        return overflowBuffer.size > 0L || potentialSize + byteBuffer.position() > byteBuffer.limit()
    }
}
