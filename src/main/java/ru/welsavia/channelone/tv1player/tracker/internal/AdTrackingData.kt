/*
 * Immutable record of one ad's tracking details. Changes produce copies rather than mutating the
 * record.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import ru.welsavia.channelone.tv1player.player.model.AdType

internal data class AdTrackingData(
    val adType: AdType,
    val vastUrl: String? = null,
    val contentUrl: String? = null,
    val contentType: String? = null,
    val bannerId: String? = null,
    val adTrackingUrl: String? = null,
    val adTrackingFailedHttpStatus: Int? = null,
    val adTrackingFailedErrorCount: Int? = null,
    val erid: String? = null,
    val isAdPod: Boolean? = false,
    val requestAdCount: Int? = null,
    val playAdCount: Int? = null
) {

    /**
     * Treats a null error count as 0, so null becomes 1 and 2 becomes 3. All other fields are
     * copied unchanged.
     */
    fun inc(): AdTrackingData =
        copy(adTrackingFailedErrorCount = (adTrackingFailedErrorCount ?: 0).inc())
}
