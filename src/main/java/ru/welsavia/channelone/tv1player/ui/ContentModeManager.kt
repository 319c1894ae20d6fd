/*
 * Keeps the current content mode and the one before it, guarding reads and writes with the
 * instance lock, and translates the current mode into a VideoPlayer.ContentType.
 */
package ru.welsavia.channelone.tv1player.ui

class ContentModeManager {
    private var currentMode: ContentMode = ContentMode.Idle
    private var modeBefore: ContentMode = ContentMode.Idle

    @Synchronized
    fun setMode(mode: ContentMode) {
        // The old mode is saved before being overwritten, so getModeBefore returns the mode
        // replaced by the latest setMode call.
        modeBefore = currentMode
        currentMode = mode
    }

    @Synchronized
    fun getCurrentMode(): ContentMode = currentMode

    @Synchronized
    fun getModeBefore(): ContentMode = modeBefore

    /**
     * Reads currentMode without the lock; Idle maps to NULL and ignores state, while the other
     * modes pass state through, which defaults to PREPARING.
     */
    fun toPlayerContentType(
        state: VideoPlayer.State = VideoPlayer.State.PREPARING
    ): VideoPlayer.ContentType = when (currentMode) {
        ContentMode.Live -> VideoPlayer.ContentType.MAIN(state)
        is ContentMode.Dvr -> VideoPlayer.ContentType.DVR(state)
        ContentMode.Idle -> VideoPlayer.ContentType.NULL()
        is ContentMode.Vod -> VideoPlayer.ContentType.VOD(state)
    }
}
