/*
 * Checks buffer settings. Example: min 15000, max 50000, playback 2500 and rebuffer 5000 pass
 * isValid, while max 10000 below min 15000 fails it.
 */
package ru.welsavia.channelone.tv1player.player.model

/**
 * Buffer sizes in milliseconds from the remote config; -1 (or less) means not configured.
 */
data class LoadControlsProperties(
    val minBufferMs: Int,
    val maxBufferMs: Int,
    val bufferForPlaybackMs: Int,
    val bufferForPlaybackAfterRebufferMs: Int
) {
    /**
     * True only when all four values are negative; a single configured value makes it false.
     */
    fun hasNoProperties(): Boolean =
        minBufferMs < 0 && maxBufferMs < 0 && bufferForPlaybackMs < 0 && bufferForPlaybackAfterRebufferMs < 0

    /**
     * The combination ExoPlayer's DefaultLoadControl accepts.
     */
    fun isValid(): Boolean =
        bufferForPlaybackMs >= 0 && bufferForPlaybackAfterRebufferMs >= 0 &&
            minBufferMs >= bufferForPlaybackMs && minBufferMs >= bufferForPlaybackAfterRebufferMs &&
            maxBufferMs >= minBufferMs
}
