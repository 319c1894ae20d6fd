package ru.welsavia.channelone.tv1player.player.callbacks

/**
 * Коллбеки, относящиеся к событиям в "ядре" плеера
 */
interface CorePlayerEventCallbacks {

    /**
     * Вызов происходит при старте воспроизведения контента или рекламы
     * в первый раз после входа на канал
     */
    fun onFirstPlayOrAdTracked()

    /**
     * Вызов происходит при старте воспроизведения контента ( не рекламы)
     * в первый раз после входа на канал
     */
    fun onFirstPlayTracked()

    /**
     * Вызов происходит при смене позиции стрима у конкретного канала
     */
    fun onTimeLineChanged(timestamp: Long, timeZoneCorrection: Long)
}
