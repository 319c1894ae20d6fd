package ru.syvovio.client.features.videoplayer

/**
 * Сервис блокировки ориентации экрана
 */
interface OrientationService {

    /**
     * Замораживаем ориентацию экрана в портретном положении
     */
    fun lockPortraitOrientation()

    /**
     * Сброс принудительной блокировки ориентации экрана
     */
    fun unlockOrientation()
}
