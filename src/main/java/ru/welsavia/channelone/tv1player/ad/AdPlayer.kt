/*
 * Declares how the player shows ad slots. Suspending calls try to show preroll and pauseroll for
 * live and catchup playback, while midrolls are started or preloaded from ad injections at a
 * broadcast time.
 */
package ru.welsavia.channelone.tv1player.ad

import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.player.model.AdType

/**
 * Показ рекламных слотов в плеере.
 */
interface AdPlayer {

    suspend fun tryShowPreRollSlot()

    suspend fun tryShowCatchupPreRollSlot()

    suspend fun tryShowPauseRollSlot()

    suspend fun tryShowCatchupPauseRollSlot()

    fun startMidRollIfNeed(broadcastTimestampMs: Long, adInjections: List<AdInjection>, adType: AdType)

    fun windupPreloadMidRoll(
        adInjection: AdInjection,
        broadcastTimestampMs: Long,
        upid: Int?,
        adType: AdType
    )
}
