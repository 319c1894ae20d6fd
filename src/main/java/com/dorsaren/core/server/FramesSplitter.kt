/*
 * Splits a segment's bytes into binary frames for the local WebSocket. onFrame is called once per
 * frame, in order, and is awaited before more bytes are read. Each frame is assembled in a pooled
 * ByteBuffer and then copied out, and the pooled buffer is always returned to the pool.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.buffers.ByteBuffersPool
import com.dorsaren.core.utils.buffers.ResizeByteBufferWriter
import okio.Buffer
import okio.BufferedSource

/**
 * Cuts a segment into WebSocket frames: segment id, flags byte (last frame or not), then up to
 * [FRAME_PAYLOAD_SIZE] bytes of payload. An empty segment still gives one (last) frame.
 */
internal class FramesSplitter(private val buffersPool: ByteBuffersPool = ByteBuffersPool()) {

    suspend fun split(segmentId: SegmentId, source: BufferedSource, onFrame: suspend (BinaryData) -> Unit) {
        do {
            val payload = Buffer()
            // read may return fewer bytes than asked, so it is repeated until the payload holds 64
            // KiB or the source ends.
            while (payload.size < FRAME_PAYLOAD_SIZE) {
                if (source.read(payload, FRAME_PAYLOAD_SIZE - payload.size) == -1L) break
            }
            // Checked after the payload is filled. A 150 KiB segment gives frames of 64, 64 and 22
            // KiB with only the last one flagged. Exactly 128 KiB gives two frames, the second
            // flagged.
            val isLastFrame = source.exhausted()
            onFrame(BinaryData.create(makeFrame(segmentId, FrameFlags.create(isLastFrame), payload)))
        } while (!isLastFrame)
    }

    private fun makeFrame(segmentId: SegmentId, flags: FrameFlags, payload: Buffer): ByteArray {
        val byteBuffer = buffersPool.borrow()
        try {
            val writer = ResizeByteBufferWriter(byteBuffer)
            writer.writeSegmentId(segmentId)
            writer.writeFlags(flags)
            writer.writeBufferedSource(payload)
            val frame = writer.getReadByteBuffer()
            // Copies the frame out, because the ByteBuffer goes back to the pool in finally and
            // may then be reused.
            return ByteArray(frame.remaining()).also { frame.get(it) }
        } finally {
            buffersPool.recycle(byteBuffer)
        }
    }

    companion object {
        const val FRAME_PAYLOAD_SIZE = 64L * 1024
    }
}
