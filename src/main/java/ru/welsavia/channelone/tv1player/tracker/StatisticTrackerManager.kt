/*
 * Declares the contract a player uses to drive statistic tracking. initialize builds tracking from
 * a PlayerConfiguration. The set methods push playback and context state, the error methods report
 * failures, and clearTracker ends the session.
 */
package ru.welsavia.channelone.tv1player.tracker

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker

@Suppress("LongParameterList")
interface StatisticTrackerManager {
    fun initialize(playerConfiguration: PlayerConfiguration)
    fun clearTracker()
    fun onTimeChanged()

    fun setSdkConfigUrl(sdkConfigUrl: String)
    fun setEpgId(epgId: String)
    fun setPipMode(isPip: Boolean)
    fun setIsFullscreen(isFullscreen: Boolean)
    fun setEpgProvider(epgProvider: EpgProvider?)
    fun setStreamPathParams(params: String?)
    fun setGoogleAdId(googleAdId: String?)
    fun setSubtitlesEnabled(isEnabled: Boolean)
    fun setContentMode(mode: String)
    fun replaceDataFromOrbit(orbitTrackingData: OrbitTrackingData)
    fun mainContentError(message: String, exception: Throwable, errorCode: String, errorId: ErrorId?)
    fun onApiParseResponseError(apiUrl: String?, e: Throwable?)
    fun onApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String?, e: Throwable?)

    /**
     * Exposes the underlying tracker directly to callers that need it. The return type allows
     * null, so callers must handle a missing tracker.
     */
    fun getTrackerForLegacyIntegration(): ValvoroStatisticTracker?
}
