package ru.syvovio.client.ui.videoplayer

/**
 * Renderer slot used for subtitle tracks; it must match the renderer order the player is built
 * with.
 */
private const val SUBTITLE_RENDERER_INDEX = 2
