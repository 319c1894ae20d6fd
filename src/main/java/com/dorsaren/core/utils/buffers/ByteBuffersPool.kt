/*
 * Hands out heap ByteBuffers for reuse, all under a lock on the pool. borrow takes the last
 * recycled buffer or allocates one of the current initial size, recycle resets a buffer and
 * returns it, and clear empties the pool for good.
 */
package com.dorsaren.core.utils.buffers

import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Byte buffers pool is responsible for reusing same byte arrays to avoid extra Allocations
 * New buffers are allocated according to [initBufferSize]
 */
internal class ByteBuffersPool {

    private var isCleared = false

    private val pool = ArrayDeque<ByteBuffer>(1)

    private var initBufferSize = DEFAULT_BUFFER_SIZE

    fun borrow(): ByteBuffer {
        return synchronized(this) {
            pool.removeLastOrNull() ?: newInstance()
        }
    }

    fun recycle(byteBuffer: ByteBuffer) {
        synchronized(this) {
            (byteBuffer as Buffer).clear()
            // The buffer is reset even after clear, but it is then dropped instead of pooled.
            if (isCleared) return
            pool.addLast(byteBuffer)
        }
    }

    fun clear() = synchronized(this) {
        while (pool.isNotEmpty()) {
            (pool.removeLastOrNull() as Buffer?)?.clear()
        }
        isCleared = true
    }

    fun enlargeInitBufferCapacity(newCapacity: Int): Unit =
        synchronized(this) {

            // The size only grows. Buffers already pooled keep their old capacity; only new
            // allocations use the new size.
            if (initBufferSize >= newCapacity) {
                return
            }

            initBufferSize = newCapacity
        }

    private fun newInstance(): ByteBuffer = ByteBuffer.allocate(initBufferSize)

    private companion object {
        private const val DEFAULT_BUFFER_SIZE = 512 * 1024 // bytes (512 KB)
    }
}
