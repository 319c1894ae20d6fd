/*
 * Builds the PlayerDataSource for live playback from a PlayerConfiguration, optional
 * orbit-supplied values, geo info and DRM info. The single public method first derives
 * restrictions and geo-block settings. It then creates one Retrofit client from the configured
 * timeouts and sorts the advert stream's ad positions into six lists by position name. Finally it
 * builds the injection and restrictions repositories on that client and passes everything to the
 * data source. The restrictions API URL comes only from orbit data, while skip-button positions
 * prefer orbit over configuration. The object keeps no state, so calls do not affect each other.
 */
package ru.welsavia.channelone.tv1player.player

import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.AdPositionEntry
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.GeoBlockApiInfo
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.CollectionUtils
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

object PlayerDataSourceMapper {

    /**
     * Restrictions info is computed first because it is both handed to the data source and used to
     * decide whether a restrictions repository is created at all.
     */
    @JvmStatic
    fun mapDataToLivePlayerDataSource(
        sourceInfo: SourceInfo,
        drmInfo: DrmInfo?,
        playerConfiguration: PlayerConfiguration,
        isAutoPlaybackMainVideo: Boolean,
        geoInfo: GeoInfo?,
        orbitDependentlyDataSource: OrbitDependentlyDataSource?,
        secondaryApiErrorListener: SecondaryApiErrorListener,
        needToShowPreRollSlot: Boolean,
        needToShowCatchupPreRollSlot: Boolean
    ): PlayerDataSource {
        val restrictionsApiInfo = mapRestrictionsApiInfo(playerConfiguration, orbitDependentlyDataSource)
        val geoBlockApiInfo = mapGeoBlockApiInfo(playerConfiguration)

        // This one client, using the configured connect and read timeouts, is shared by both
        // repositories built below.
        val retrofitClient: Retrofit = RetrofitOkHttpClient.getClient(
            ValvoroSDK.getInstance(),
            playerConfiguration.connectTimeout,
            playerConfiguration.readTimeout
        )

        // The six lists below start empty and are passed to the data source even if nothing fills
        // them, such as when there is no advert stream or no matching position.
        val preRolls: MutableList<AdObject> = ArrayList()
        val pauseRolls: MutableList<AdObject> = ArrayList()
        val midRolls: MutableList<AdObject> = ArrayList()
        val catchupPrerolls: MutableList<AdObject> = ArrayList()
        val catchupPauserolls: MutableList<AdObject> = ArrayList()
        val catchupMidrolls: MutableList<AdObject> = ArrayList()

        // Null entries are dropped, and only entries typed "ad_position" are kept. Each becomes a
        // pair of its non-null ads and its position name. For example, position "midroll" with ads
        // [a, null, b] appends two AdObjects to midRolls. Unknown position names are ignored, and
        // repeated positions append in order.
        playerConfiguration.advertStream?.let { stream ->
            stream.adPositions
                ?.filterNotNull()
                ?.filter { it.type == "ad_position" }
                ?.map { adPositionsObject: AdPositionEntry ->
                    adPositionsObject.ads.mapNotNull {
                        it?.let { adEntry ->
                            AdObject.toAdObject(adEntry)
                        }
                    } to adPositionsObject.position
                }?.forEach { (ads, position) ->
                    when (position) {
                        "preroll" -> preRolls.addAll(ads)
                        "midroll" -> midRolls.addAll(ads)
                        "pauseroll" -> pauseRolls.addAll(ads)
                        "catchup_preroll" -> catchupPrerolls.addAll(ads)
                        "catchup_pauseroll" -> catchupPauserolls.addAll(ads)
                        "catchup_midroll" -> catchupMidrolls.addAll(ads)
                    }
                }
        }

        val valvoroTeleportConfiguration = playerConfiguration.valvoroTeleportConfiguration
        // Null title, TVIS server URL and ad id URL become empty strings, so the data source
        // receives non-null text.
        val videoTitle = playerConfiguration.videoTitle ?: ""
        val pauseRollDelay: Int = playerConfiguration.pauseRollDelay
        val tvisServerUrl = playerConfiguration.tvisServerUrl ?: ""
        val tvisDisplayAtMaxGapSec = playerConfiguration.tvisDisplayAtMaxGapSec
        val sendCookies: Boolean = playerConfiguration.isUsingAdInjections
        val adSendCookies: Boolean = playerConfiguration.isAdSendCookies
        val vastUrl = playerConfiguration.adfoxGetIdUrl ?: ""

        // Both injection URLs stay null when no orbit data is supplied.
        val adInjectionsScheduleUrl = orbitDependentlyDataSource?.adInjectionsScheduleUrl
        val dvrAdInjectionsUrl = orbitDependentlyDataSource?.dvrAdInjectionsUrl

        val advertInjectionsRepository = getAdvertInjectionsRepository(
            retrofitClient,
            secondaryApiErrorListener
        )

        // This is null when the restrictions info is not valid, and the data source then gets no
        // restrictions repository.
        val restrictionsRepository =
            getRestrictionsRepository(retrofitClient, restrictionsApiInfo, secondaryApiErrorListener)
        val scheduleRefreshPeriod: Int = playerConfiguration.scheduleRefreshPeriod
        val remoteFirstMidrollOnStartTimeout= playerConfiguration.midrollOnStartTimeout
        // A missing geo info is replaced by an empty one, so the data source never receives null
        // here.
        val geo = geoInfo ?: GeoInfo.createEmptyGeoInfo()

        val internalLoadControlsSettings = mapLoadControlSettings(playerConfiguration)

        val isEnableTnsHeartbeatDuringAds = playerConfiguration.isEnableTnsHeartbeatDuringAds
        val playingInBackground: Boolean = playerConfiguration.isPlayingInBackground
        val isProgressBarVisible = playerConfiguration.isProgressBarVisible
        val enableAdsDebugVisualization = playerConfiguration.isAdGoToWarningEnabled
        val useTvisModule = playerConfiguration.useTvisModule

        // The advertising id is taken from googleAdId, then GaidProvider.gaid, and finally an
        // empty string, so the map always holds both keys.
        val adParams = mutableMapOf(
            Mustache.VALVORO_SLUG.mustacheKey to playerConfiguration.valvoroSlug,
            Mustache.ADV_ID.mustacheKey to (playerConfiguration.googleAdId ?: GaidProvider.gaid ?: "")
        )

        val epgId = playerConfiguration.epgId

        // Orbit settings take precedence over the player configuration.
        val adSkipButtonDisabledPositions =
            getAdSkipButtonDisabledPositionsList(orbitDependentlyDataSource, playerConfiguration)

        // The first three arguments are positional and must stay in constructor order; the rest
        // are named.
        return PlayerDataSource(
            sourceInfo,
            drmInfo,
            valvoroTeleportConfiguration,
            title = videoTitle,
            isAutoPlaybackMainVideo = isAutoPlaybackMainVideo,
            pauseRollDelay = pauseRollDelay,
            tvisServerUrl = tvisServerUrl,
            tvisDisplayAtMaxGapSec = tvisDisplayAtMaxGapSec,
            preRollUrls = preRolls,
            pauseRollUrls = pauseRolls,
            midRollUrls = midRolls,
            catchupPreRollsUrls = catchupPrerolls,
            catchupMidRollUrls = catchupMidrolls,
            catchupPauseRollUrls = catchupPauserolls,
            isUsingAdInjections = sendCookies,
            isAdSendCookies = adSendCookies,
            isPlayingInBackground = playingInBackground,
            needToShowPreRollSlot = needToShowPreRollSlot,
            needToShowCatchupPreRollSlot = needToShowCatchupPreRollSlot,
            needToShowProgressBar = isProgressBarVisible,
            adfoxGetIdUrl = vastUrl,
            adInjectionsScheduleUrl = adInjectionsScheduleUrl,
            dvrAdInjectionsUrl = dvrAdInjectionsUrl,
            advertInjectionsRepository = advertInjectionsRepository,
            restrictionsRepository = restrictionsRepository,
            adScheduleRefreshPeriod = scheduleRefreshPeriod,
            adMidrollTimeout = remoteFirstMidrollOnStartTimeout,
            geoInfo = geo,
            restrictionsApiInfo = restrictionsApiInfo,
            geoBlockApiInfo = geoBlockApiInfo,
            loadControlsProperties = internalLoadControlsSettings,
            isEnableTnsHeartbeatDuringAds = isEnableTnsHeartbeatDuringAds,
            isAdGoToWarningEnabled = enableAdsDebugVisualization,
            useTvisModule = useTvisModule,
            mustacheParams = adParams,
            epgId = epgId,
            adSkipButtonDisabledPositions = adSkipButtonDisabledPositions
        )
    }

    private fun getAdvertInjectionsRepository(
        retrofitClient: Retrofit,
        secondaryApiErrorListener: SecondaryApiErrorListener
    ): AdvertInjectionsRepository {
        return AdvertInjectionsRepository.createInstance(retrofitClient, secondaryApiErrorListener)
    }

    private fun getRestrictionsRepository(
        retrofitClient: Retrofit,
        restrictionsApiInfo: RestrictionsApiInfo,
        secondaryApiErrorListener: SecondaryApiErrorListener
    ): RestrictionsRepository? {
        // Only a valid info yields a repository. Its single URL and URL list are combined by
        // CollectionUtils.createValidList into the list passed to the repository.
        return if (restrictionsApiInfo.isValid) {
            val validRestrictionsApiUrls = CollectionUtils.createValidList(
                restrictionsApiInfo.restrictionsApiUrl,
                restrictionsApiInfo.restrictionsApiUrls
            )
            RestrictionsRepository.createInstance(
                retrofitClient,
                validRestrictionsApiUrls,
                secondaryApiErrorListener
            )
        } else {
            null
        }
    }

    /**
     * The configuration may be null here, and then the replacement URL is empty and the refresh
     * period falls back to its default.
     */
    private fun mapRestrictionsApiInfo(
        playerConfiguration: PlayerConfiguration?,
        orbitDependentlyDataSource: OrbitDependentlyDataSource?
    ): RestrictionsApiInfo {
        val restrictionRefreshPeriod = getRestrictionRefreshPeriod(playerConfiguration)

        // The URL list is always empty, so the orbit restrictions URL, or an empty string, is the
        // only URL source.
        return RestrictionsApiInfo(
            restrictionsApiUrl = orbitDependentlyDataSource?.adRestrictionsApiUrl ?: "",
            restrictionsApiUrls = emptyList(),
            restrictionsReplacementUrl = playerConfiguration?.restrictionsReplacementUrl ?: "",
            restrictionsRefreshPeriod = restrictionRefreshPeriod
        )
    }

    /**
     * The four geo fields are copied unchanged from the configuration.
     */
    private fun mapGeoBlockApiInfo(playerConfiguration: PlayerConfiguration): GeoBlockApiInfo {
        return GeoBlockApiInfo(
            allowedCountries = playerConfiguration.allowedCountries,
            forbiddenCountries = playerConfiguration.forbiddenCountries,
            geoRestrictionsReplacementMimeType = playerConfiguration.geoRestrictionsReplacementMimeType,
            geoRestrictionsReplacementUrl = playerConfiguration.geoRestrictionsReplacementUrl
        )
    }

    // Missing or too short periods (under 10 s) fall back to one minute
    private fun getRestrictionRefreshPeriod(
        playerConfiguration: PlayerConfiguration?
    ): Long {
        // A null configuration or period returns early through the elvis operator. For example,
        // 9999 becomes 60000, while 10000 is kept as is.
        val period: Long = playerConfiguration?.restrictionsRefreshPeriod ?: return 60000L
        return if (period < 10000L) 60000L else period
    }

    private fun mapLoadControlSettings(
        playerConfiguration: PlayerConfiguration
    ): LoadControlsProperties {
        // Arguments are positional, so their order must match the LoadControlsProperties
        // constructor: min buffer, max buffer, buffer for playback, then buffer after rebuffer.
        return LoadControlsProperties(
            playerConfiguration.minBufferSec,
            playerConfiguration.maxBufferSec,
            playerConfiguration.bufferForPlaybackSec,
            playerConfiguration.bufferAfterRebufferSec
        )
    }

    /**
     * Returns the orbit list when present, else the configuration list.
     */
    private fun getAdSkipButtonDisabledPositionsList(
        orbitDependentlyDataSource: OrbitDependentlyDataSource?,
        playerConfiguration: PlayerConfiguration
    ): List<AdType> {
        // An empty orbit list still wins, because only null falls through to the configuration
        // list.
        return orbitDependentlyDataSource?.adSkipButtonDisabledPositions
            ?: playerConfiguration.adSkipButtonDisabledPositions
    }
}
