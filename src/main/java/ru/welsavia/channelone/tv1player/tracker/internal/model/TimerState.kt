/*
 * The states a timer switches between while it counts. The two INIT states split startup into the
 * time before the stream request and the time before playback starts.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

/**
 * What the player is doing while time is counted.
 */
internal enum class TimerState {
    INIT_BEFORE_STREAM_REQUEST,
    INIT_BEFORE_STREAM_START,
    BUFFERING,
    AD,
    PAUSED,
    MAIN_CONTENT,
    BLACKOUT,
    BACKGROUND
}
