package ru.welsavia.channelone.tv1player.ad

import android.view.KeyEvent
import ru.welsavia.channelone.tv1player.player.model.AdType
import tv.valvoro.ads.entries.AdData

/**
 * Интерфейс обратных вызовов для обработки событий рекламного менеджера в плеере.
 *
 * Этот интерфейс определяет методы, которые будут вызываться при различных событиях,
 * связанных с воспроизведением рекламы в плеере.
 *
 * Методы интерфейса делятся на несколько категорий:
 * - Обработка событий реклам-оверлея (onAdOverlayTimeUpdate, onAdOverlayBuffering, onAdOverlayGoTo)
 * - Обработка событий воспроизведения рекламы (onStartPlayingAd, onEndPlayingAd)
 * - Завершение различных типов рекламных блоков (finishPreRollSlot, finishMidRollSlot, finishPauseRollSlot)
 */
interface PlayerAdManagerCallbacks {

    fun onAdOverlayTimeUpdate(durationSec: Int)

    fun onAdOverlayBuffering(isBuffered: Boolean)

    fun onAdOverlayGoTo()

    fun onStartPlayingAd(ad: AdData, adType: AdType?)

    fun onEndPlayingAd()

    /**
     * Called when the pre-roll slot ends. The flag defaults to false, meaning no pre-roll was
     * shown.
     */
    fun finishPreRollSlot(isPrerollShown: Boolean = false)

    fun finishCatchupPreRollSlot(isCatchupPrerollShown: Boolean = false)

    /**
     * Gets the mid-roll slot end time in ms, or null.
     */
    fun finishMidRollSlot(midRollSlotEndTimeMs: Long?)

    fun finishPauseRollSlot(isPauseRollShown: Boolean = false)

    fun finishCatchupPauseRollSlot(isCatchupPauseRollShown: Boolean = false)

    fun finishUndefinedSlot()

    fun onKeyPressed(keyCode: Int, event: KeyEvent)

    fun releaseTvis()

    fun onAdError(adType: AdType)

}
