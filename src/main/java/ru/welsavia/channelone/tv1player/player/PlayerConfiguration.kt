package ru.welsavia.channelone.tv1player.player

import java.util.concurrent.TimeUnit
import ru.welsavia.channelone.tv1player.ad.AdsPriority
import ru.welsavia.channelone.tv1player.api.entries.AdvertStream
import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.mappers.SocdemConfigMapper
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.Socdem
import ru.welsavia.channelone.tv1player.api.model.SrcOrder
import ru.welsavia.channelone.tv1player.p2p.mapper.ValvoroTeleportConfigurationMapper
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.model.AdQuartile
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolverImpl

/**
 * Mutable settings holder for the player. The constructor is private, so instances come only from
 * createConfiguration(). Fields start at defaults, and populateWithRemoteConfig overwrites them
 * from the remote config. Fields with a private setter can change only through that method or the
 * small setters below.
 */
class PlayerConfiguration private constructor() {
    /**
     * URL of advert schedule
     */
    var adInjectionScheduleUrl: String? = null

    /**
     * TVIS-server URL
     */
    var tvisServerUrl: String? = null

    /**
     * Max display time for TVIS ads during gap between actual ads
     */
    var tvisDisplayAtMaxGapSec: Int = 2

    /**
     * Should we send cookies in advert requests
     */
    var isAdSendCookies: Boolean = false

    /**
     * Delay of pause roll
     */
    var pauseRollDelay: Int = 0

    /**
     * Should we start player immediately after initialization
     */
    var isPlayAfterInit: Boolean = true

    /**
     * Background color of player
     */
    var backgroundColor: Int = 0

    /**
     * User agent which is used in player HTTP requests
     */
    var userAgent: String = ""

    /**
     * Title of video
     */
    var videoTitle: String? = null

    /**
     * Secure API URL
     */
    var apiSecureUrl: String = ""

    /**
     * API V1 URL
     */
    var apiUrl: String? = null

    /**
     * API V2 URL
     */
    var apiV2Url: String? = null

    /**
     * Orbits from remote config
     */
    var orbits: List<Orbit> = emptyList()
        private set

    /**
     * Is channel logo visible?
     */
    var isLogoVisible: Boolean = true

    /**
     * Is progress bar visible?
     */
    var isProgressBarVisible: Boolean = true

    /**
     * Is program title visible?
     */
    var isProgramTitleVisible: Boolean = true

    /**
     * API servers URL's
     */
    var apiUrls: List<String> = emptyList()
        private set

    /**
     * Max buffer size in seconds
     */
    var maxBufferSec: Int = 0
        private set

    /**
     * Min buffer size in seconds
     */
    var minBufferSec: Int = 0
        private set

    /**
     * Buffered size before playback in seconds
     */
    var bufferForPlaybackSec: Int = 0
        private set

    /**
     * Buffered size after rebuffer in seconds
     */
    var bufferAfterRebufferSec: Int = 0
        private set

    /**
     * Connect timeout of player in ms
     */
    var playerConnectTimeoutMs: Int = 8000

    /**
     * Read timeout of player in ms
     */
    var playerReadTimeoutMs: Int = 8000

    /**
     * Preload midroll VAST this many seconds in advance
     */
    var preloadMidrollIntervalSec: Int = 3

    /**
     * Length of live timeline in seconds
     */
    var liveTimelineLengthSec: Int = 20

    /**
     * Tracking configuration
     */
    var tracking: Tracking? = null
        private set

    /**
     * HLS session URL
     */
    var hlsSessionUrl: String? = null

    var hlsSessionUrls: List<String> = emptyList()
        private set

    /**
     * Midroll on start timeout in ms
     */
    var midrollOnStartTimeout: Long = 0
        private set

    /**
     * Whether ad injections are used
     */
    var isUsingAdInjections: Boolean = false


    /**
     * Advert timeout during preroll flow
     */
    var adPrerollsTimeoutSec: Int = 10

    /**
     * Period between preroll flows
     */
    var prerollsIntervalSec: Int = 0
        private set

    var maxPrerollLengthSec: Int? = null

    /**
     * Interval between catchup prerolls
     */
    var catchupPrerollIntervalSec: Int = 0
        private set

    /**
     * Maximum length of advert in ms
     */
    var maxAdLengthMsec: Long = Long.MAX_VALUE
        /**
         * Long.MAX_VALUE means no limit on ad length.
         */
        private set

    /**
     * URLs of inject schedule
     */
    var adInjectionScheduleUrls: List<String> = emptyList()
        private set

    /**
     * Period between updates of [adInjectionScheduleUrl] for adding new rolls
     * (only with ad injections)
     */
    var scheduleRefreshPeriod: Int = 0

    /**
     * Max retries for doing any request (to [restrictionsApiUrls] or to [apiUrls])
     */
    var oneUrlMaxTries: Int = 0

    /**
     * Timeout of different parts of flow
     */
    var connectTimeout: Int = 0

    /**
     * Timeout of different parts of flow
     */
    var readTimeout: Int = 0

    /**
     * Maximum timeout of advert request
     */
    var adLoadingTimeoutSec: Int = 5

    /**
     * Timeout of catchup preroll
     */
    var catchupPrerollTimeoutSec: Int = 3
        private set
    /**
     * Maximum length of catchup preroll in seconds
     */
    var maxCatchupPrerollLengthSec: Int? = null
        private set

    /**
     * Quartile at which ads loading starts
     */
    var adLoadOnQuartile: AdQuartile = AdQuartile.THIRD

    /**
     * Ads priority
     */
    var adsPriority: AdsPriority = AdsPriority.EPG
        private set

    /**
     * SRC order
     */
    var srcOrder: SrcOrder = SrcOrder.completeDefaultSrcOrder()

    /**
     * Catchup parameters
     */
    var dvrFromPauseTimeoutSec: Int? = null

    /**
     * Api url for pause dvr midrolls
     */
    var streamsApiDvrUrl: String? = null

    /**
     * Multi vast url for pause dvr midrolls
     */
    var dvrAdInjectionsUrl: String? = null
        private set

    /**
     * Multi vast refresh interval for dvr midrolls
     */
    var dvrAdInjectionsRefreshSec: Int = 20

    /**
     * Restrictions api URL
     */
    var restrictionsApiUrl: String = ""
        private set

    /**
     * Restrictions api URLs
     */
    var restrictionsApiUrls: List<String> = emptyList()
        private set

    var restrictionsReplacementUrl: String = ""
        private set

    /**
     * Refresh period for restrictions api request
     */
    var restrictionsRefreshPeriod: Long = 0
        private set

    /**
     * Allowed user countries
     */
    var allowedCountries: List<String> = emptyList()
        private set

    /**
     * Forbidden user countries
     */
    var forbiddenCountries: List<String> = emptyList()
        private set

    /**
     * MIME type of geo restrictions replacement video
     */
    var geoRestrictionsReplacementMimeType: String = ""
        private set

    /**
     * URL of geo restrictions replacement video
     */
    var geoRestrictionsReplacementUrl: String? = null
        private set

    /**
     * Need to send TNS heartbeat during ads?
     */
    var isEnableTnsHeartbeatDuringAds: Boolean = false
        private set

    /**
     * Timezone API URL
     */
    var timezoneApiUrl: String? = null
        private set

    /**
     * Url for EPG
     */
    var epgUrl: String = ""
        private set

    /**
     * 5 * 60 * 1000 = 300000. Despite the Sec suffix, this and epgRefreshRepeatSec hold values on
     * a millisecond scale.
     */
    var epgApiRequestRepeatSec: Long = 5 * 60 * 1000
        private set

    var epgRefreshRepeatSec: Long = 10000
        private set

    /**
     * API id of EPG
     */
    var epgId: String = ""
        private set

    var defaultTimezone: String? = null
        private set

    var errorIfNoFirstPlayOrAdAfterMsec: Int? = null

    var messageIfNoFirstPlayOrAdText: String? = null

    var isAdGoToWarningEnabled = true
        private set

    /**
     * Allowed ads urls
     */
    var allowedAdvertDomains: List<String> = emptyList()
        private set

    var valvoroSlug: String = ""
        private set

    var channelSlug: String = ""
        private set

    var advertStream: AdvertStream? = null
        private set

    var midrollSlotDurationBehaviour: MidrollSlotDurationBehaviour = MidrollSlotDurationBehaviour.END_SLOT
        private set

    var useTvisModule = true

    /**
     * Whether ads are rendered in software
     */
    var isSoftwareAdRender: Boolean = false

    /**
     * Resource of live stream controls
     */
    var resLiveStreamControls: Int = 0

    /**
     * Whether player requests focus
     */
    var isEnabledRequestFocus = false
        private set

    var isCloseActivityWhenNegative = true

    /**
     * Whether playback continues in background
     */
    var isPlayingInBackground: Boolean = false

    /**
     * Type of player: tv version or not
     */
    var isTvPlayer: Boolean = false
        private set

    var abilityToChangeTargetRegionInPartnerApp: Boolean = false
        private set

    /**
     * Custom CDN domain
     */
    var customCdnDomain: String? = null


    /**
     * Whether complete config was passed
     */
    var configurationState: ConfigurationState = ConfigurationState.IN_PROGRESS
        private set

    var clientSelectedTimezone: String? = null

    /**
     * Enable usage of tunneling for video decoders if supported.
     */
    var isTunnelingEnabled: Boolean = false

    var vastWrapperLimit: Int? = null

    var isDvrEnabled: Boolean = false
        private set

    var isVodEnabled: Boolean = false
        private set

    /**
     * Google Ad Id
     */
    var googleAdId: String? = null

    /**
     * Initial bitrate of video player in bits per second.
     */
    var initialBitrate: Int = Int.MAX_VALUE

    /** Forcefully caps video bitrate. */
    var isForcedCappingEnabled: Boolean = false

    var forcedCappingMaxBitrateBps: Int? = null

    var isAestheteCappingEnabled: Boolean = false

    var aestheteCappingMaxBitrateBps: Int? = null

    var isAutoCappingEnabled = true

    /** use multi vast schedule for getting new preroll adBreaks */
    var isUseMultiVast: Boolean = false
        private set

    /**
     * List of ad types for which skip button is disabled
     */
    var adSkipButtonDisabledPositions: List<AdType> = emptyList()
        private set

    /**
     * @see SocdemConfigMapper
     */
    var socdem: Socdem = SocdemConfigMapper.map(null)
        private set

    var valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null
        private set

    /**
     * Setter in function form, because isTvPlayer has a private setter.
     */
    fun isTv(tvPlayer: Boolean) {
        isTvPlayer = tvPlayer
    }

    fun setIsEnabledRequestFocus(enabledRequestFocus: Boolean) {
        isEnabledRequestFocus = enabledRequestFocus
    }

    fun setConfigurationComplete() {
        configurationState = ConfigurationState.COMPLETE
    }

    /**
     * Overwrites most fields in one pass and may be called again. Fields not touched here, such as
     * backgroundColor, the visibility flags and configurationState, keep their values. The call
     * does not mark the configuration complete; that is done separately via
     * setConfigurationComplete().
     */
    fun populateWithRemoteConfig(
        remoteConfig: RemoteConfig,
        apiMustacheResolver: ApiMustacheResolver? = null
    ) {
        // Without a remote user agent, the JVM "http.agent" system property is used, then an empty
        // string if that is unset too.
        userAgent = remoteConfig.userAgent ?: System.getProperty("http.agent") ?: ""
        isAdSendCookies = remoteConfig.isAdSendCookies
        adfoxGetIdUrl = remoteConfig.adfoxGetIdUrl
        orbits = remoteConfig.orbits
        videoTitle = remoteConfig.title
        apiUrl = remoteConfig.apiUrl
        apiV2Url = remoteConfig.apiV2Url
        apiUrls = remoteConfig.apiUrls ?: ArrayList()
        tvisServerUrl = remoteConfig.tvisServerUrl
        // Several fields are assigned only when the remote value is non-null, so a missing key
        // keeps the current value instead of resetting it. The same applies to
        // midrollSlotDurationBehaviour, autoCapping, the player timeouts and catchupSettings.
        remoteConfig.tvisDisplayAtMaxGapSec?.let {
            tvisDisplayAtMaxGapSec = it.toInt()
        }
        advertStream = remoteConfig.advertStream
        remoteConfig.midrollSlotDurationBehaviour?.let {
            midrollSlotDurationBehaviour = it
        }
        // Mapped on every call, so a config without a teleport entry replaces any earlier value
        // with whatever the mapper returns for it.
        valvoroTeleportConfiguration =
            ValvoroTeleportConfigurationMapper.map(remoteConfig.teleportConfigEntry, apiMustacheResolver ?: ApiMustacheResolverImpl)

        hlsSessionUrl = remoteConfig.hlsSessionUrl
        hlsSessionUrls = remoteConfig.hlsSessionUrls ?: ArrayList()
        apiSecureUrl = remoteConfig.apiSecureUrl ?: ""
        pauseRollDelay = remoteConfig.pauseRollDelay
        isUsingAdInjections = remoteConfig.isUsingAdInjections
        // The remote value is in seconds and is stored in ms, e.g. 5 -> 5000.
        midrollOnStartTimeout =
            TimeUnit.SECONDS.toMillis(remoteConfig.midRollOnStartTimeoutSec.toLong())
        // The schedule URLs and refresh period are assigned only when injections are on. With
        // injections off they keep whatever they held before this call, not their defaults.
        if (isUsingAdInjections) {
            adInjectionScheduleUrl = remoteConfig.adInjectionScheduleUrl
            adInjectionScheduleUrls = remoteConfig.adInjectionScheduleUrls ?: ArrayList()
            // A remote value of 0 means unset and falls back to 20000; any other value, including
            // a negative one, is kept.
            scheduleRefreshPeriod =
                if (remoteConfig.scheduleRefreshPeriod != 0) remoteConfig.scheduleRefreshPeriod else 20000
        }

        prerollsIntervalSec = remoteConfig.prerollsIntervalSec?.toInt() ?: 0
        adLoadingTimeoutSec = remoteConfig.adLoadingTimeoutSec
        // As with scheduleRefreshPeriod, 0 falls back to the built-in timeout (10000 for connect,
        // 15000 for read); nonzero values pass through unchanged.
        connectTimeout =
            if (remoteConfig.connectTimeout != 0) remoteConfig.connectTimeout else 10000
        readTimeout =
            if (remoteConfig.readTimeout != 0) remoteConfig.readTimeout else 15000
        tracking = remoteConfig.tracking
        srcOrder = remoteConfig.srcOrder
        oneUrlMaxTries = remoteConfig.maxTriesForOneUrl
        restrictionsApiUrl = remoteConfig.restrictionsApiUrl
        restrictionsApiUrls = remoteConfig.restrictionsApiUrls
        restrictionsReplacementUrl = remoteConfig.restrictionsReplacementUrl
        restrictionsRefreshPeriod = remoteConfig.restrictionsRefreshPeriod
        allowedCountries = remoteConfig.allowedCountries
        forbiddenCountries = remoteConfig.forbiddenCountries
        geoRestrictionsReplacementMimeType = remoteConfig.geoRestrictionsReplacementMimeType
        geoRestrictionsReplacementUrl = remoteConfig.geoRestrictionsReplacementUrl

        // A missing buffer value becomes -1, not the field default 0, so consumers can tell "not
        // configured" from a real zero.
        minBufferSec = remoteConfig.minBufferSec?.toInt() ?: -1
        maxBufferSec = remoteConfig.maxBufferSec?.toInt() ?: -1
        bufferForPlaybackSec = remoteConfig.bufferForPlayback?.toInt() ?: -1
        bufferAfterRebufferSec = remoteConfig.bufferForPlaybackAfterRebuffer?.toInt() ?: -1

        isEnableTnsHeartbeatDuringAds = remoteConfig.isEnableTnsHeartbeatDuringAds
        timezoneApiUrl = remoteConfig.timeZoneApiUrl
        defaultTimezone = remoteConfig.defaultTimezone
        epgUrl = remoteConfig.epgUrl
        errorIfNoFirstPlayOrAdAfterMsec = remoteConfig.errorIfNoFirstPlayOrAdAfterMsec
        messageIfNoFirstPlayOrAdText = remoteConfig.messageIfNoFirstPlayOrAdText
        isAdGoToWarningEnabled = remoteConfig.isAdGoToWarningEnabled
        abilityToChangeTargetRegionInPartnerApp =
            remoteConfig.abilityToChangeTargetRegionInPartnerApp
        epgRefreshRepeatSec = remoteConfig.epgRefreshRepeatSec
        epgApiRequestRepeatSec = remoteConfig.epgApiRequestRepeatSec
        epgId = remoteConfig.masterEpgId
        useTvisModule = remoteConfig.useTvisModule
        adLoadOnQuartile = AdQuartile.getQuartileByNumber(remoteConfig.adLoadOnQuartile)
        isForcedCappingEnabled = remoteConfig.isForcedCappingEnabled
        forcedCappingMaxBitrateBps = remoteConfig.forcedCappingMaxBitrateBps
        isAestheteCappingEnabled = remoteConfig.isAestheteCappingEnabled
        aestheteCappingMaxBitrateBps = remoteConfig.aestheteCappingMaxBitrateBps
        remoteConfig.autoCappingEnabled?.let {
            isAutoCappingEnabled = it
        }
        isUseMultiVast = remoteConfig.isUseMultiVast
        valvoroSlug = remoteConfig.valvoroSlug
        channelSlug = remoteConfig.channelSlug
        socdem = SocdemConfigMapper.map(remoteConfig.socdem)
        // Zero or negative preroll timeouts fall back to the field's own default of 10;
        // catchupPrerollTimeoutSec below does the same with 3.
        adPrerollsTimeoutSec =
            if (remoteConfig.adPrerollsTimeoutSec <= 0) 10
            else remoteConfig.adPrerollsTimeoutSec

        maxPrerollLengthSec = remoteConfig.maxPrerollLengthSec
        allowedAdvertDomains = remoteConfig.allowedAdvertDomains
        adSkipButtonDisabledPositions = remoteConfig.adSkipButtonDisabledPositions
        // A missing, zero or negative maxAdLengthSec leaves no cap (Long.MAX_VALUE); otherwise
        // seconds become ms, e.g. 30 -> 30000. Multiplying by 1000L keeps the product in Long.
        maxAdLengthMsec = remoteConfig.maxAdLengthSec
            ?.takeIf { it > 0 }
            ?.let { it * 1000L }
            ?: Long.MAX_VALUE

        catchupPrerollIntervalSec = remoteConfig.catchupPrerollIntervalSec

        catchupPrerollTimeoutSec =
            if (remoteConfig.catchupPrerollTimeoutSec <= 0) 3
            else remoteConfig.catchupPrerollTimeoutSec

        maxCatchupPrerollLengthSec = remoteConfig.maxCatchupPrerollLengthSec

        // Both player timeouts come from the same optional block; if it is absent, the defaults of
        // 8000 ms stay.
        remoteConfig.videoPlayerConfiguration?.let {
            playerConnectTimeoutMs = it.playerConnectTimeoutMs
        }
        remoteConfig.videoPlayerConfiguration?.let {
            playerReadTimeoutMs = it.playerReadTimeoutMs
        }
        // Only a positive value replaces the default of 3 seconds, so 0 cannot turn off midroll
        // preloading.
        if (remoteConfig.preloadMidrollIntervalSec > 0) {
            preloadMidrollIntervalSec = remoteConfig.preloadMidrollIntervalSec
        }
        // Unlike the preload interval, 0 is accepted here; only negative values keep the previous
        // length (20 by default).
        if (remoteConfig.liveTimelineLengthSec >= 0) {
            liveTimelineLengthSec = remoteConfig.liveTimelineLengthSec
        }
        dvrFromPauseTimeoutSec = remoteConfig.dvrFromPauseTimeoutSec
        vastWrapperLimit = remoteConfig.vastWrapperLimit
        adsPriority = AdsPriority.getAdsPriority(remoteConfig.adsPriority)
        streamsApiDvrUrl = remoteConfig.streamsApiDvrUrl
        dvrAdInjectionsUrl = remoteConfig.dvrAdInjectionsUrl
        // A missing, zero or negative refresh interval falls back to 20 seconds.
        dvrAdInjectionsRefreshSec =
            remoteConfig.dvrAdInjectionsRefreshSec?.toInt()?.takeIf { it > 0 }
                ?: 20

        // Without catchupSettings the DVR/VOD flags are left as they were. When the settings are
        // present, a null flag inside them means disabled.
        remoteConfig.catchupSettings?.let {
            isDvrEnabled = it.isDvrEnabled ?: false
            isVodEnabled = it.isVodEnabled ?: false
        }
    }

    /**
     * Filled from remote config by populateWithRemoteConfig.
     */
    var adfoxGetIdUrl: String? = null

    enum class ConfigurationState {
        IN_PROGRESS, COMPLETE
    }

    companion object {
        fun createConfiguration(): PlayerConfiguration {
            return PlayerConfiguration()
        }
    }
}
