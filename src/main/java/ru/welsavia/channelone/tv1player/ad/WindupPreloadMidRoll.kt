/*
 * Helpers that act on a PlayerAdManagerImpl around a mid-roll slot. One hands the ads already
 * filtered by upid to the manager as the current ad. The other ends the slot by clearing the
 * tracker's slot time and passing the injection's end time to the callbacks.
 */
package ru.welsavia.channelone.tv1player.ad

import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.player.model.AdType

/** Makes the mid-roll slot's SDK from the injection's ads; its length limits the ads' requests. */
internal fun windupPreloadMidRollOnMain(
    owner: PlayerAdManagerImpl,
    adType: AdType,
    filteredByUpid: List<AdObject>,
    priorityDurationMs: Long,
    upid: Int?,
) {
    // Integer division drops the fraction, so a priority duration of 29 900 ms gives a slot length
    // of 29 s.
    owner.changeCurrentAd(adType, filteredByUpid, slotLengthSec = priorityDurationMs / 1000, upid = upid)
}

/** The mid-roll slot is over (played, cut short or failed): the player goes back to the content. */
internal fun windupPreloadMidRollEnd(adType: AdType, adInjection: AdInjection, owner: PlayerAdManagerImpl) {
    // The finish time handed on is endTimestampMs; for example, end_ts 120.5 becomes 120500.
    owner.valvoroStatisticTracker?.clearMidRollSlotTime()
    owner.callbacks.finishMidRollSlot(adInjection.endTimestampMs)
}
