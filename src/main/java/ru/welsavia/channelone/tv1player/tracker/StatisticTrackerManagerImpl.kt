/*
 * Holds at most one ValvoroStatisticTracker, built from the player configuration, and forwards
 * setters and error reports to it. Calls made before initialize or after clearTracker find no
 * tracker and are dropped. The exception is onTimeChanged, which always reaches the shared
 * TimeCountsResolver. That same resolver instance is passed to both the mustache resolver and the
 * tracker, so both read time counts from one source.
 */
package ru.welsavia.channelone.tv1player.tracker

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingConfigMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingInfo
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingMustacheResolver

class StatisticTrackerManagerImpl(
    private val timeCountsResolver: TimeCountsResolver
) : StatisticTrackerManager {

    /**
     * Null before initialize and after clearTracker. Every forwarding call goes through ?. so it
     * does nothing while this is null.
     */
    private var tracker: ValvoroStatisticTracker? = null

    override fun initialize(playerConfiguration: PlayerConfiguration) {
        // Releases any tracker left by an earlier initialize first, so calling initialize twice
        // leaves only the new tracker active.
        clearTracker()

        val trackingConfig = playerConfiguration.tracking
        // The tracking section of the configuration is mapped to TrackingInfo before the tracker
        // that consumes it is built.
        val trackingInfo: TrackingInfo = TrackingConfigMapper.mapConfigToInfo(trackingConfig)

        val trackingMustacheResolver = TrackingMustacheResolver(
            timeCountsResolver = timeCountsResolver
        )

        tracker = ValvoroStatisticTracker(
            trackingInfo = trackingInfo,
            mustacheResolver = trackingMustacheResolver,
            timeCountsResolver = timeCountsResolver,
            userAgent = playerConfiguration.userAgent
        )
    }

    override fun clearTracker() {
        tracker?.releaseTracker()
        // Nulled after release so later forwarding calls stop reaching the released instance.
        tracker = null
    }

    override fun onTimeChanged() {
        // Goes to the resolver rather than the tracker, so it works even when no tracker exists.
        timeCountsResolver.onTimeChanged()
    }

    override fun setSdkConfigUrl(sdkConfigUrl: String) {
        tracker?.setSdkConfigUrl(sdkConfigUrl)
    }

    override fun setEpgId(epgId: String) {
        tracker?.setEpgId(epgId)
    }

    override fun setPipMode(isPip: Boolean) {
        tracker?.setOnPipMode(isPip)
    }

    override fun setIsFullscreen(isFullscreen: Boolean) {
        tracker?.setIsFullscreen(isFullscreen)
    }

    override fun setEpgProvider(epgProvider: EpgProvider?) {
        // A null provider is not forwarded at all, instead of being passed on as null.
        epgProvider?.let { tracker?.setEpgProvider(it) }
    }

    override fun setStreamPathParams(params: String?) {
        // Null params are sent as an empty string, unlike setGoogleAdId and setEpgProvider, which
        // skip null entirely.
        tracker?.setStreamPathParams(params.orEmpty())
    }

    override fun setGoogleAdId(googleAdId: String?) {
        // A null ad id results in no call to the tracker.
        googleAdId?.let { tracker?.setGoogleAdId(it) }
    }

    override fun setSubtitlesEnabled(isEnabled: Boolean) {
        tracker?.setSubtitlesEnabled(isEnabled)
    }

    override fun setContentMode(mode: String) {
        tracker?.setContentMode(mode)
    }

    override fun replaceDataFromOrbit(orbitTrackingData: OrbitTrackingData) {
        tracker?.replaceDataFromOrbit(orbitTrackingData)
    }

    override fun mainContentError(
        message: String,
        exception: Throwable,
        errorCode: String,
        errorId: ErrorId?
    ) {
        tracker?.mainContentError(message, exception, errorCode, errorId)
    }

    override fun onApiParseResponseError(apiUrl: String?, e: Throwable?) {
        tracker?.onApiParseResponseError(apiUrl, e)
    }

    override fun onApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String?, e: Throwable?) {
        tracker?.onApiRequestHttpErrorCode(httpErrorCode, apiUrl, e)
    }

    override fun getTrackerForLegacyIntegration(): ValvoroStatisticTracker? {
        // Returns the live instance, so changes made through it bypass this manager. Null when the
        // manager is not initialized.
        return tracker
    }
}
