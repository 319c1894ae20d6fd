/*
 * Reports a failure met while unwrapping an ad by posting two events to the settings' event bus,
 * GotErrorWhileUnwrap and then AdError. Nothing is posted when that bus is null.
 */
package ru.valvoro.ctc_android_adsdk

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent

internal suspend fun AdViewer.reportErrorWhileUnwrap(
    adTrackingUrl: String?,
    adTrackingFailedHttpStatus: Int,
    error: Throwable
) {
    // Read once, so both events carry the same pod flag.
    val isAdPod = getIsAdPodFromView()

    adSettings.adProcessingEventBus?.post(
        event = AdProcessingEvent.GotErrorWhileUnwrap(
            adData = AdData(
                adTrackingUrl = adTrackingUrl,
                adTrackingFailedHttpStatus = adTrackingFailedHttpStatus,
                isAdPod = isAdPod
            ),
            throwable = error
        )
    )

    // The same payload is sent again as a generic ad error.
    adSettings.adProcessingEventBus?.post(
        event = AdProcessingEvent.AdError(
            adData = AdData(
                adTrackingUrl = adTrackingUrl,
                adTrackingFailedHttpStatus = adTrackingFailedHttpStatus,
                isAdPod = isAdPod
            ),
            throwable = error
        )
    )
}
