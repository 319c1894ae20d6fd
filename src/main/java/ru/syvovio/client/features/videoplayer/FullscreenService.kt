package ru.syvovio.client.features.videoplayer

import android.view.View

/**
 * Сервис полноэкранного просмотра
 */
interface FullscreenService {

    /**
     * Включен ли полноэкранный режим
     */
    val fullscreenEnabled: Boolean

    /**
     * Установить слушатель событий полноэкранного режим
     */
    fun setFullscreenListener(listener: (Boolean) -> Unit)

    /**
     * Clears the listener set through setFullscreenListener; call it when the caller no longer
     * needs fullscreen events.
     */
    fun removeFullscreenListener()

    /**
     * Перейти в режим полноэкранного просмотра видео
     */
    fun enterFullscreen(playerView: View)

    /**
     * Выйти из режима полноэкранного просмотра видео
     */
    fun exitFullscreen()
}
