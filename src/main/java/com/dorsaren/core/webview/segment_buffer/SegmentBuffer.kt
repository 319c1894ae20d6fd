/*
 * Hands one segment's bytes from a writing thread to any number of reading streams, with all
 * shared state guarded by one lock. write appends in chunks and wakes the readers. writeError,
 * tryClose or an early close of a reading stream end the segment, and the first of them wins. Each
 * SegmentInputStream keeps its own position over data, which is never consumed, so every stream
 * reads from the first byte and the whole segment stays in memory.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentOpenToDownloadMilestone
import com.dorsaren.core.webview.OnBufferCloseListener
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import okio.Buffer
import okio.BufferedSource

/** The player closed its stream before the segment was complete; writing more is pointless. */
class ReadAbortException(segmentId: SegmentId) : IOException("Reading of segment $segmentId was aborted")

/**
 * The bytes of one segment on their way from the loaders (CDN download, JS payload, WebSocket
 * frames) to the player. The player reads them through [inputStream] as they come, up to
 * [tryClose] or [writeError]; [source] gives everything written so far, e.g. to pass it on to
 * the JS side for other peers.
 */
class SegmentBuffer(
    val segmentId: SegmentId,
    private val onBufferCloseListener: OnBufferCloseListener,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) {
    private val lock = Object()
    private val data = Buffer()
    private var isWriteClosed = false
    private var isReadAborted = false
    private var error: IOException? = null

    /** Appends all of [source] and returns the number of bytes written. */
    @Throws(ReadAbortException::class)
    fun write(source: BufferedSource): Long {
        var written = 0L
        // Each chunk of up to CHUNK_SIZE bytes is read from source outside the lock, so a slow
        // source never blocks readers; only the append holds the lock.
        val chunk = Buffer()
        while (source.read(chunk, CHUNK_SIZE) != -1L) {
            synchronized(lock) {
                // After a reader's early close, the chunk in hand is dropped and the writer is
                // stopped with ReadAbortException.
                if (isReadAborted) throw ReadAbortException(segmentId)
                // data is empty only before the first append, so the milestone is stopped once,
                // when the first bytes arrive.
                if (data.size == 0L) timeMilestoneMeasurer.stopMeasure(SegmentOpenToDownloadMilestone(segmentId))
                written += chunk.size
                data.writeAll(chunk)
                lock.notifyAll()
            }
        }
        return written
    }

    /** Ends the segment with a failure: the reader gets the bytes so far, then [error]. */
    fun writeError(error: Exception) = synchronized(lock) {
        if (!isWriteClosed) {
            // A non-IO exception is wrapped so that read, which may only throw IOException, can
            // rethrow it.
            this.error = error as? IOException ?: IOException(error)
            isWriteClosed = true
            lock.notifyAll()
        }
    }

    /** Ends the segment; returns false when it was already ended. */
    fun tryClose(): Boolean = synchronized(lock) {
        if (isWriteClosed) return false
        isWriteClosed = true
        lock.notifyAll()
        true
    }

    val source: BufferedSource
        get() = synchronized(lock) { Buffer().also { data.copyTo(it) } }

    fun inputStream(): InputStream = SegmentInputStream()

    private inner class SegmentInputStream : InputStream() {
        private var position = 0L
        private var isClosed = false

        override fun read(): Int {
            val byte = ByteArray(1)
            return if (read(byte, 0, 1) == -1) -1 else byte[0].toInt() and 0xff
        }

        override fun read(bytes: ByteArray, offset: Int, length: Int): Int {
            if (length == 0) return 0
            synchronized(lock) {
                // Waits only while this stream has read every byte so far and the segment hasn't
                // ended; write and every ending call use notifyAll to wake it.
                while (position >= data.size && !isWriteClosed) {
                    try {
                        lock.wait()
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        throw InterruptedIOException("Reading of segment $segmentId interrupted")
                    }
                }
                if (position < data.size) {
                    // Returns whatever is there now, without waiting to fill the array. With 40000
                    // bytes written, position 32768 and length 16384, count is 7232.
                    val count = minOf(length.toLong(), data.size - position)
                    val part = Buffer()
                    data.copyTo(part, position, count)
                    part.read(bytes, offset, count.toInt())
                    position += count
                    return count.toInt()
                }
                // The error comes only after every written byte was delivered, and every later
                // read throws it again.
                error?.let { throw it }
                return -1
            }
        }

        override fun available(): Int = synchronized(lock) { (data.size - position).coerceAtMost(Int.MAX_VALUE.toLong()).toInt() }

        /** Closing before the end aborts the segment, and the JS side is told so. */
        override fun close() {
            if (isClosed) return
            isClosed = true
            val isAborted = synchronized(lock) {
                if (isWriteClosed) {
                    false
                } else {
                    // Closing the write side here makes a later tryClose return false and
                    // writeError do nothing.
                    isReadAborted = true
                    isWriteClosed = true
                    lock.notifyAll()
                    true
                }
            }
            // The listeners are called outside the lock, abort first; onSegmentBufferClose runs on
            // the first close whether or not it aborted.
            if (isAborted) onBufferCloseListener.onAbortReadClose(segmentId)
            onBufferCloseListener.onSegmentBufferClose(segmentId)
        }
    }

    private companion object {
        const val CHUNK_SIZE = 16L * 1024
    }
}
