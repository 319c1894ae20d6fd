package ru.syvovio.client.player.manager

import com.google.android.exoplayer2.MediaItem

/**
 * Describes one playback: the media item, an optional start position and stream or cast flags;
 * only mediaItem and isStream have no default.
 */
class ContentConfig constructor(
    val mediaItem: MediaItem,
    val savedPosition: Long? = null,
    val playWhenReady: Boolean = true,
    val isStream: Boolean,
    val isDvrStream: Boolean = false,
    val isNotCastingContent: Boolean = false,
    val isAllowedReplaceDiffCastTypes: Boolean = false,
)
