/*
 * Reports a creative request for the given ad and type to the manager's statistic tracker, and
 * does nothing when no tracker is set.
 */
package ru.welsavia.channelone.tv1player.ad

import ru.welsavia.channelone.tv1player.player.model.AdType

import tv.valvoro.ads.entries.AdData

internal fun PlayerAdManagerImpl.trackCreativeRequest(adData: AdData, adType: AdType) {
    valvoroStatisticTracker?.creativeRequest(AdTrackingMapper.mapAdDataToAdTrackingData(adData, adType))
}
