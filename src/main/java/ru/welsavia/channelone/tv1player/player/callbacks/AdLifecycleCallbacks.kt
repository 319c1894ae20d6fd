package ru.welsavia.channelone.tv1player.player.callbacks

import ru.welsavia.channelone.tv1player.player.model.AdType

/**
 * Коллбеки жизненного цикла рекламы
 */
interface AdLifecycleCallbacks {
    /**
     * Вызов должен происходить непосредственно перед запросом пребролла
     * для "DVR" и "LIVE" стримов
     */
    fun onTryToShowPreRoll()

    /**
     * Вызов должен происходить непосредственно перед запросом пребролла
     * для "CATCHUP" стримов
     */
    fun onTryToShowCatchupPreRoll()

    /**
     * Вызов происходит при начале воспроизведения рекламы
     */
    fun onAdStarted()

    /**
     * Вызов происходит при завершении воспроизведения рекламы
     */
    fun onAdCompleted()

    /**
     * Вызов происходит при паузе воспроизведения рекламы
     */
    fun onAdPaused()

    /**
     * Вызов происходит при возникновении ошибки воспроизведения рекламы
     */
    fun onAdError(adType: AdType)
}
