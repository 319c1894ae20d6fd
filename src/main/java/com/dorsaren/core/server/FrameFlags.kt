/*
 * Packs frame flags into one byte, where only bit 0 (last frame) is used: create(true) gives 0x01
 * and create(false) gives 0x00.
 */
package com.dorsaren.core.server

/** The flags byte that follows the segment id in every WebSocket frame. */
internal class FrameFlags(private val value: Byte) {

    /**
     * Other bits are ignored, so a byte of 0x03 also counts as a last frame.
     */
    fun isLastFrame(): Boolean = value.toInt() and LAST_FRAME != 0

    fun toByteArray(): ByteArray = byteArrayOf(value)

    companion object {
        private const val LAST_FRAME = 0x01

        fun create(isLastFrame: Boolean) = FrameFlags((if (isLastFrame) LAST_FRAME else 0).toByte())
    }
}
