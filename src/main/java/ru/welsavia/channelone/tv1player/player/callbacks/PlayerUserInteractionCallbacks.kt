package ru.welsavia.channelone.tv1player.player.callbacks

/**
 * Коллбеки, относящиеся к событиям, которыми может управлять пользователь
 */
interface PlayerUserInteractionCallbacks {
    /**
     * Вызов происходит при нажатии на кнопку паузы
     */
    fun onPauseClick()

    /**
     * Вызов происходит при нажатии на кнопку воспроизведения
     */
    fun onPlayClick()

    /**
     * Вызов происходит при нажатии на кнопку остановки воспроизведения
     */
    fun onStopClick()

    /**
     * вызов происходит при нажатии на кнопку включения записанных передач
     */
    fun onRecordedBroadcastsClick()

    /**
     * вызов происходит при нажатии на кнопку включения субтитров
     */
    fun onSubtitlesClick()

    /**
     * Вызов происходит при нажатии на кнопку приглушения звука
     */
    fun onMute(mute: Boolean)

    /**
     * Called when the quality button is tapped.
     */
    fun onQualityClick()

    /**
     * Called when the watch-from-beginning button is tapped.
     */
    fun onWatchFromBeginningClick()
}
