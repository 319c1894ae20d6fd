package ru.welsavia.channelone.tv1player.ad

import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource

/**
 * Интерфейс для управления рекламой в плеере TV1.
 *
 * Этот класс расширяет базовый интерфейс [AdPlayer] и добавляет методы для управления
 * рекламными блоками (preroll, pauseroll, midroll) и обработки событий воспроизведения рекламы.
 *
 * Основные функции:
 * - Управление показом рекламы на разных стадиях воспроизведения контента
 * - Обработка событий воспроизведения рекламы (остановка, обновление времени)
 * - Управление ресурсами и состоянием рекламного менеджера
 * - Обновление метаданных о текущем воспроизведении контента
 */
interface PlayerAdManager : AdPlayer {

    /**
     * Supplies the session objects that the slot methods rely on.
     */
    fun initializeSessionData(
        epgProvider: EpgProvider?,
        playerDataSource: PlayerDataSource,
        adMustacheResolver: AdMustacheResolver,
        adBracketResolver: AdBracketsResolver
    )

    fun isAdPlaying(): Boolean

    fun stopCurrentAd()

    fun clearCurrentAd()

    fun updateMediaPlayHeadTimestamp(timestampMs: Long)

    fun updateMainContentBitrate(bitrateKbps: Int)

    fun release()
}
