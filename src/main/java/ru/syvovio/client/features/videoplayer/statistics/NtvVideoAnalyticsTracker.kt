/*
 * Fire-and-forget reporter of player actions. sendEvent builds one request URL from the event and
 * the device and sends it on the IO dispatcher in the application scope, so a ping outlives the
 * screen that sent it. Failures are only logged by exceptionHandler and never reach the caller.
 */
package ru.syvovio.client.features.videoplayer.statistics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.network_old.RequestHelper
import ru.syvovio.client.ui.activities.QUALITY_HIGH
import ru.syvovio.client.ui.activities.QUALITY_LOW
import ru.syvovio.client.utils.DeviceUtils
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils

/**
 * Sends the player's action pings to the video's stat link: the link with the action appended,
 * the quality class of the device, the platform and the device id.
 */
@Singleton
class NtvVideoAnalyticsTracker @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val deviceUtils: DeviceUtils,
) {

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable -> L.e(throwable) }

    /**
     * A video without a stat link sends nothing.
     */
    fun sendEvent(event: NtvVideoAnalyticsActionEvent) {
        val statLink = event.statLink
        if (statLink.isNullOrEmpty()) return
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            // Tablets report QUALITY_HIGH and all other devices QUALITY_LOW, so the value reflects
            // the device class, not the stream being played.
            val quality = if (Utils.isTablet()) QUALITY_HIGH else QUALITY_LOW
            RequestHelper.requestToString(
                "$statLink${event.action}&quality=$quality&d=android&deviceId=${deviceUtils.getDeviceId()}"
            )
        }
    }
}
