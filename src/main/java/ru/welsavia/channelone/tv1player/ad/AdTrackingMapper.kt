/*
 * Converts an ad response into tracking data for a given ad type by copying the ad's URLs, ids and
 * counters. The constructor takes values by position, with a fixed 1 and false in two of the
 * slots.
 */
package ru.welsavia.channelone.tv1player.ad

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import tv.valvoro.ads.entries.AdData

internal object AdTrackingMapper {
    fun mapAdDataToAdTrackingData(ad: AdData, adType: AdType): AdTrackingData {
        return AdTrackingData(
            adType,
            ad.vastUrl,
            ad.contentUrl,
            ad.contentType,
            ad.bannerId,
            ad.adTrackingUrl,
            ad.adTrackingFailedHttpStatus,
            1,
            ad.erid,
            false,
            ad.requestAdCount,
            ad.playAdCount
        )
    }
}
