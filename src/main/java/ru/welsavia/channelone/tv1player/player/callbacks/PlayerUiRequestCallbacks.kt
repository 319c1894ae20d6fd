package ru.welsavia.channelone.tv1player.player.callbacks

/**
 * Коллбеки, относящиеся к действиям в плеере, но инициированные в "ядре"
 */
interface PlayerUiRequestCallbacks {

    /**
     * Вызов происходит при запросе меню выбора качества видео
     */
    fun showQualityControl()

    /**
     * Вызов происходит при завершении блэкаута для текущего канала
     *
     * @param isNeedHideBlackoutMessage - нужно ли скрыть сообщение блэкаута
     */
    fun onBlackoutFinish(isNeedHideBlackoutMessage: Boolean)

    /**
     * Вызов происходит при включении блэкаута для текущего канала
     */
    fun onBlackoutStart(isNeedDefaultBlackoutMessage: Boolean)

    /**
     * Вызов происходит непосредственно при запуске трансляции с основного плеера
     */
    fun onStreamPlayerEnabled()

    /**
     * Вызов происходит при остановке воспроизведения основного плеера
     *
     * @param showProgressBar - нужно ли показывать индикатор загрузки
     */
    fun onStreamPlayerDisabled(showProgressBar: Boolean)
}
