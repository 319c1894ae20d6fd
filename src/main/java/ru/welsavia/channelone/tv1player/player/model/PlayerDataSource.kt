/*
 * Holds, in one immutable-by-default data class, every setting a player session is built from: the
 * media source and its protection, playback start point, advert slots for live and catch-up, ad
 * injection and restriction endpoints, geo data and buffering properties. Only the source info and
 * video id can be reassigned after construction.
 */
package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.GeoBlockApiInfo
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

data class PlayerDataSource @JvmOverloads constructor(
    var sourceInfo: SourceInfo,
    val drmInfo: DrmInfo? = null,
    val valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null,
    var videoId: Int = 0,
    val title: String,
    val videoPlaybackPosition: PlaybackPosition = PlaybackPosition.emptyPlaybackPosition,
    val isAutoPlaybackMainVideo: Boolean,
    val pauseRollDelay: Int,
    val tvisServerUrl: String,
    val tvisDisplayAtMaxGapSec: Int,
    val preRollUrls: List<AdObject>,
    val pauseRollUrls: List<AdObject>,
    val midRollUrls: List<AdObject>,
    val catchupPreRollsUrls: List<AdObject>,
    val catchupMidRollUrls: List<AdObject>,
    val catchupPauseRollUrls: List<AdObject>,
    val isUsingAdInjections: Boolean = false,
    val isAdSendCookies: Boolean,
    val isPlayingInBackground: Boolean,
    val needToShowPreRollSlot: Boolean,
    val needToShowCatchupPreRollSlot: Boolean,
    val needToShowProgressBar: Boolean,
    val adfoxGetIdUrl: String,
    val adInjectionsScheduleUrl: String?,
    val dvrAdInjectionsUrl: String?,
    val advertInjectionsRepository: AdvertInjectionsRepository? = null,
    val restrictionsRepository: RestrictionsRepository? = null,
    val adScheduleRefreshPeriod: Int = 20000,
    val adMidrollTimeout: Long = 30000L,
    val geoInfo: GeoInfo = GeoInfo.createEmptyGeoInfo(),
    val restrictionsApiInfo: RestrictionsApiInfo,//Restriction API parameters
    val geoBlockApiInfo: GeoBlockApiInfo,//GEO Block API parameters
    val loadControlsProperties: LoadControlsProperties,
    val isEnableTnsHeartbeatDuringAds: Boolean,
    val isAdGoToWarningEnabled: Boolean = true,
    val useTvisModule: Boolean = true,
    val mustacheParams: Map<String, String> = HashMap(),
    val bracketParams: Map<String, String> = HashMap(),
    val epgId: String,
    val adSkipButtonDisabledPositions: List<AdType>
) {
    // Re-reads restrictionsApiInfo.isValid on each access instead of storing a result. Being
    // declared in the body, it takes no part in equals, hashCode, toString or copy.
    val isValidRestrictionApiConfigData: Boolean
        get() = restrictionsApiInfo.isValid
}
