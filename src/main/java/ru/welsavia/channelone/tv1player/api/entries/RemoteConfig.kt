/*
 * Holds the player's remote settings as read from JSON by Gson, whose SerializedName keys map onto
 * the constructor parameters. Most raw values are private and nullable, and a public computed
 * property in front of each one supplies a fallback and often converts units from seconds to
 * milliseconds or from kbps to bps. None of the getters caches anything: each read recomputes its
 * value from the constructor fields, and srcOrder rebuilds a whole SrcOrder through getSourceOrder
 * and generateSrcOrderByJsonData. The class has no mutable state, so the order in which properties
 * are read does not matter.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import ru.welsavia.channelone.tv1player.api.mappers.OrbitMapper
import ru.welsavia.channelone.tv1player.api.model.GeoSrcOrder
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.api.model.SrcOrder
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.util.TimeUtils

/**
 * Because this is a data class, equals, hashCode, copy and toString cover every constructor
 * parameter, the private underscored ones included. Two configs that differ only in a raw field
 * therefore compare as unequal even when their public getters return the same values.
 */
data class RemoteConfig(
    // available player modes
    @SerializedName("available_modes")
    val availableModes: List<String>,

    @SerializedName("timezone_api_url")
    val timeZoneApiUrl: String?,

    @SerializedName("player_title")
    val title: String?,

    @SerializedName("streams_api_url")
    val apiUrl: String?,

    @SerializedName("streams_api_v2_url")
    val apiV2Url: String?,

    @SerializedName("streams_api_vod_url")
    val apiVodUrl: String?,

    @SerializedName("streams_api_urls")
    val apiUrls: List<String>?,

    @SerializedName("tvis_url")
    val tvisServerUrl: String?,

    @SerializedName("tvis_display_at_max_gap_sec")
    val tvisDisplayAtMaxGapSec: Int?,

    @SerializedName("hls_session_url")
    val hlsSessionUrl: String?,

    @SerializedName("hls_session_urls")
    val hlsSessionUrls: List<String>?,

    @SerializedName("pauseroll_delay_sec")
    val pauseRollDelaySec: Int?,

    // DRM license server url
    @SerializedName("drm_license_server_url")
    val apiSecureUrl: String?,

    @SerializedName("enable_ad_injections")
    private val _usingAdInjections: Boolean?,

    @SerializedName("ad_injections_url")
    val adInjectionScheduleUrl: String?,

    @SerializedName("ad_injections_urls")
    val adInjectionScheduleUrls: List<String>?,

    @SerializedName("orbits")
    private val _orbits: List<OrbitApiModel>?,

    // timeout to refresh list of ad breaks period
    @SerializedName("ad_injections_refresh_sec")
    private val _scheduleRefreshPeriodSec: Int?,

    @SerializedName("connect_timeout_sec")
    private val _connectTimeoutSec: Int?,

    @SerializedName("ad_loading_timeout_sec")
    private val _adLoadingTimeoutSec: Int?,

    @SerializedName("read_timeout_sec")
    private val _readTimeoutSec: Int?,

    @SerializedName("ad_send_cookies")
    private val _adSendCookies: Boolean?,

    @SerializedName("adfox_getid_url")
    val adfoxGetIdUrl: String?,

    @SerializedName("net_useragent")
    val userAgent: String?,

    @SerializedName("tracking")
    val tracking: Tracking?,

    @SerializedName("src_order")
    private val _src_order: List<String>?,

    @SerializedName("src_orders_by_geo")
    private val _srcOrderByGeo: List<GeoSrcOrderResult>?,

    @SerializedName("one_url_play_tries")
    private val _oneUrlPlayTries: Int?, //  количество попыток запросить для одного урла

    @SerializedName("restrictions_api_url")
    private val _restrictionsApiUrl: String?,

    @SerializedName("restrictions_api_urls")
    private val _restrictionsApiUrls: List<String>?,

    @SerializedName("restrictions_replacement_url")
    private val _restrictionsReplacementUrl: String?,

    // restrictions update expiring period. default value 60 seconds
    @SerializedName("restrictions_period_sec")
    private val _restrictionsRefreshPeriodSec: Int?,

    @SerializedName("min_buffer_sec")
    private val _minBufferSec: Int?,

    @SerializedName("max_buffer_sec")
    private val _maxBufferSec: Int?,

    @SerializedName("buffer_for_playback_sec")
    private val _maxBufferForPlayback: Int?,

    @SerializedName("buffer_for_playback_after_rebuffer_sec")
    private val _bufferForPlaybackAfterRebuffer: Int?,

    // URL for EPG
    @SerializedName("epg_api_url")
    private val _epgUrl: String?,

    @SerializedName("enable_tns_heartbeat_during_ads")
    private val _enableTnsHeartbeatDuringAds: Boolean?,

    @SerializedName("timezone")
    val defaultTimezone: String?,

    // interval in seconds when it is not allowed to use mid roll adverts
    @SerializedName("midrolls_disallowed_interval_sec")
    private val _midRollOnStartTimeoutSec: Int?,

    @SerializedName("ad_prerolls_timeout_sec")
    val adPrerollsTimeoutSec: Int,

    @SerializedName("max_preroll_length_sec")
    val maxPrerollLengthSec: Int?,

    @SerializedName("max_ad_length_sec")
    val maxAdLengthSec: Long?,

    @SerializedName("caf_sender")
    val cafSender: CafSender?,

    @SerializedName("ads_config_object")
    val advertStream: AdvertStream?,

    @SerializedName("teleport_config")
    val teleportConfigEntry: TeleportConfigEntry?,

    // sets behaviour for MIDROLL slot's duration defining
    @SerializedName("midroll_slot_duration_behaviour")
    val midrollSlotDurationBehaviour: MidrollSlotDurationBehaviour?,

    @SerializedName("message_if_no_first_play_or_ad_after_msec")
    private val _errorIfNoFirstPlayOrAdAfterMsec: Int?,

    @SerializedName("message_if_no_first_play_or_ad_text")
    private val _messageIfNoFirstPlayOrAdText: String?,

    @SerializedName("isAdGoToWarningEnabled")
    private val _isAdGoToWarningEnabled: Boolean?,

    @SerializedName("ability_to_change_target_region_in_partner_app")
    private val _abilityToChangeTargetRegionInPartnerApp: Boolean?,

    @SerializedName("epg_api_request_repeat_sec")
    private val _epgApiRequestRepeatSec: Long?,

    @SerializedName("epg_refresh_repeat_sec")
    private val _epgRefreshRepeatSec: Long?,

    @SerializedName("master_epg_id")
    private val _masterEpgId: Int?,

    @SerializedName("use_tvis_module")
    private val _useTvisModule: Boolean?,

    @SerializedName("preload_next_creative_on_quartile")
    private val _adLoadOnQuartile: Int?,

    // Forced Capping - фича которая ограничивает качество стрима в определенных условиях.
    // тут мы просто определяем включена фича или нет
    @SerializedName("forced_capping_enabled")
    private val _isForcedCappingEnabled: Boolean?,

    @SerializedName("forced_capping_max_bitrate_kbps")
    private val _forcedCappingMaxBitrateKbps: Int?,

    @SerializedName("forced_capping_config_url")
    private val _forcedCappingConfigUrl: String?,

    @SerializedName("forced_capping_config_load_after_player_start_msec")
    private val _forcedCappingConfigLoadAfterPlayerStartMsec: Long?,

    @SerializedName("forced_capping_config_reload_after_msec")
    private val _forcedCappingConfigReloadAfterMsec: Long?,

    @SerializedName("aesthete_capping_enabled")
    private val _aestheteCappingEnabled: Boolean?,

    @SerializedName("aesthete_capping_max_bitrate_kbps")
    private val _aestheteCappingMaxBitrateKbps: Int?,

    @SerializedName("auto_capping_enabled")
    private val _autoCappingEnabled: Boolean?,

    @SerializedName("preload_midroll_interval_sec")
    private val _preloadMidrollIntervalSec: Int?,

    // если этот параметр равен 142, значит в плейлисте между показами пре-роллов должно быть 142 секунды
    @SerializedName("prerolls_interval_sec")
    val prerollsIntervalSec: Int?,

    @SerializedName("allowed_countries")
    private val _allowedCountries: List<String>?,

    @SerializedName("forbidden_countries")
    private val _forbiddenCountries: List<String>?,

    @SerializedName("geo_restrictions_replacement_mime_type")
    private val _geoRestrictionsReplacementMimeType: String?,

    @SerializedName("geo_restrictions_replacement_url")
    private val _geoRestrictionsReplacementUrl: String?,

    @SerializedName("is_use_mulitvast")
    private val _isUseMultiVast: Boolean?,

    @SerializedName("valvoro_slug")
    private val _valvoroSlug: String?,

    @SerializedName("channel_slug")
    private val _channelSlug: String?,

    @SerializedName("soc_dem")
    val socdem: SocdemEntry?,

    @SerializedName("allowed_advert_domains")
    private val _allowedAdvertDomains: List<String>?,

    @SerializedName("video_player_configuration")
    val videoPlayerConfiguration: VideoPlayerConfigurationModel?,

    // this attribute contains a configuration for watermark/uid content
    @SerializedName("uid_mark_object")
    val watermark: Watermark?,

    @SerializedName("vast_wrapper_limit")
    private val _vastWrapperLimit: Int?,

    @SerializedName("ads_priority")
    private val _adsPriority: String?,

    @SerializedName("streams_api_dvr_url")
    val streamsApiDvrUrl: String?,

    @SerializedName("catchup_settings")
    val catchupSettings: CatchupSettings?,

    @SerializedName("live_timeline_length_sec")
    private val _liveTimelineLengthSec: Int?,

    // "- интервал в секундах, при котором мы переходим из паузы на лайв в dvr"
    // если отрицательное, то берем по дефолту 20 секунд
    @SerializedName("dvr_from_pause_timeout_sec")
    private val _dvrFromPauseTimeoutSec: Int?,

    @SerializedName("catchup_preroll_interval_sec")
    private val _catchupPrerollIntervalSec: Int?,

    @SerializedName("catchup_preroll_timeout_sec")
    private val _catchupPrerollTimeoutSec: Int?,

    @SerializedName("max_catchup_preroll_length_sec")
    val maxCatchupPrerollLengthSec: Int?,

    @SerializedName("ad_skip_button_disabled_positions")
    private val _adSkipButtonDisabledPositions: List<String>?,

    @SerializedName("dvr_ad_injections_url")
    val dvrAdInjectionsUrl: String?,

    @SerializedName("dvr_ad_injections_refresh_sec")
    val dvrAdInjectionsRefreshSec: Int?
) {
    // A missing enable_ad_injections key turns ad injections off.
    val isUsingAdInjections: Boolean
        get() = _usingAdInjections ?: false

    // Null entries in the JSON array are removed before each remaining entry goes through
    // OrbitMapper.map. A missing array gives an empty list, and every read builds a new list.
    val orbits: List<Orbit>
        get() = _orbits?.filterNotNull()?.map { OrbitMapper.map(it) } ?: mutableListOf()

    // Converts seconds to milliseconds with Int arithmetic, so 30 becomes 30_000. A missing value
    // gives 0, not a default period.
    val scheduleRefreshPeriod: Int
        get() = _scheduleRefreshPeriodSec?.let { it * 1_000 } ?: 0

    // Converts the read timeout from seconds to milliseconds, so 15 becomes 15_000. A missing
    // value gives 0.
    val readTimeout: Int
        get() = _readTimeoutSec?.let { it * 1_000 } ?: 0

    // Converts the connect timeout the same way as readTimeout, and a missing value gives 0.
    val connectTimeout: Int
        get() = _connectTimeoutSec?.let { it * 1_000 } ?: 0

    // A missing ad_send_cookies flag means cookies are not sent.
    val isAdSendCookies: Boolean
        get() = _adSendCookies ?: false

    // With no one_url_play_tries value, each URL gets exactly one attempt.
    val maxTriesForOneUrl: Int
        get() = _oneUrlPlayTries ?: 1

    // Builds a new SrcOrder on every read by parsing both the global list and the per-geo lists.
    val srcOrder: SrcOrder
        get() = getSourceOrder()

    // Returns an empty string rather than null when no single restrictions URL is configured.
    val restrictionsApiUrl: String
        get() = _restrictionsApiUrl ?: ""

    // Returns an empty list when the JSON has no restrictions_api_urls array.
    val restrictionsApiUrls: List<String>
        get() = _restrictionsApiUrls ?: emptyList()

    // Returns an empty string when no restrictions replacement URL is configured.
    val restrictionsReplacementUrl: String
        get() = _restrictionsReplacementUrl ?: ""

    // Widens the value to Long before multiplying, so large second counts cannot overflow Int. For
    // example, 120 gives 120_000 ms, and a missing value gives 60_000 ms.
    val restrictionsRefreshPeriod: Long
        get() = _restrictionsRefreshPeriodSec?.let { it.toLong() * 1_000 }
            ?: 60_000L

    // Although the name says Sec, the result is in milliseconds, so 2 becomes 2_000. A null input
    // stays null, and no default is applied here.
    val minBufferSec: Int?
        get() = _minBufferSec?.let { it * 1_000 }

    // Returns milliseconds despite the Sec suffix, so 50 becomes 50_000. A null input stays null.
    val maxBufferSec: Int?
        get() = _maxBufferSec?.let { it * 1_000 }

    // Reads buffer_for_playback_sec and returns it in milliseconds, so 3 becomes 3_000. A null
    // input stays null.
    val bufferForPlayback: Int?
        get() = _maxBufferForPlayback?.let { it * 1_000 }

    // Returns milliseconds, so 5 becomes 5_000. A null input stays null.
    val bufferForPlaybackAfterRebuffer: Int?
        get() = _bufferForPlaybackAfterRebuffer?.let { it * 1_000 }

    // Heartbeats during ads are off unless the flag is present and true.
    val isEnableTnsHeartbeatDuringAds: Boolean
        get() = _enableTnsHeartbeatDuringAds ?: false

    // Returns an empty string when no EPG URL is configured.
    val epgUrl: String
        get() = _epgUrl ?: ""

    // Unlike most timeouts in this class, this one stays in seconds. Zero, negative and missing
    // values all fall back to 5: for example, 0 or -3 gives 5, while 8 gives 8.
    val adLoadingTimeoutSec: Int
        get() {
            val timeout = _adLoadingTimeoutSec
            return if (timeout != null && timeout > 0) timeout else 5
        }

    // Converts the pause-roll delay to milliseconds, so 4 becomes 4_000. A missing value gives 0.
    val pauseRollDelay: Int
        get() = pauseRollDelaySec?.let { it * 1_000 } ?: 0

    // When midrolls_disallowed_interval_sec is absent, mid-rolls are held back for a 30-second
    // window.
    val midRollOnStartTimeoutSec: Int
        get() = _midRollOnStartTimeoutSec ?: 30

    // Builds one GeoSrcOrder per non-null src_orders_by_geo entry, then parses the top-level
    // src_order list as the fallback order.
    private fun getSourceOrder(): SrcOrder {
        val geoSrcOrders = mutableListOf<GeoSrcOrder>().apply {
            _srcOrderByGeo?.filterNotNull()?.forEach { result ->
                val regions = result.geo?.filterNotNull() ?: emptyList()
                // Each geo entry's own list goes through the same parser, so an empty or missing
                // list there also yields the default order.
                val srcOrder = generateSrcOrderByJsonData(result.srcOrder)
                add(GeoSrcOrder(regions, srcOrder))
            }
        }
        val sourceOrder = generateSrcOrderByJsonData(_src_order)

        return SrcOrder(geoSrcOrders, sourceOrder)
    }

    // A null or empty list yields SrcOrder.defaultSourceOrder(). Otherwise every element is kept
    // in its original position, so the output always has the same length as the input.
    private fun generateSrcOrderByJsonData(data: List<String?>?): List<VideoType> {
        return if (data.isNullOrEmpty()) {
            SrcOrder.defaultSourceOrder()
        } else {
            // Unrecognised or null strings become VideoType.UNKNOWN instead of being dropped, so
            // ["hls", "dash", null] gives [HLS, UNKNOWN, UNKNOWN]. A list made only of unknown
            // names therefore does not fall back to the default order.
            data.map {
                when {
                    // The matching is case-insensitive and needs an exact whole-string match, so
                    // "mpdp" never matches the MPD branch.
                    it.equals("MPDP", ignoreCase = true) -> VideoType.MPDP
                    it.equals("MPD", ignoreCase = true) -> VideoType.MPD
                    it.equals("HLS", ignoreCase = true) -> VideoType.HLS
                    else -> VideoType.UNKNOWN
                }
            }
        }
    }

    // The JSON value is already in milliseconds, as its key says.
    val errorIfNoFirstPlayOrAdAfterMsec: Int?
        get() = _errorIfNoFirstPlayOrAdAfterMsec

    // Passes the message text through unchanged, and it may be null.
    val messageIfNoFirstPlayOrAdText: String?
        get() = _messageIfNoFirstPlayOrAdText

    // The warning is enabled unless the JSON explicitly sets isAdGoToWarningEnabled to false.
    val isAdGoToWarningEnabled: Boolean
        get() = _isAdGoToWarningEnabled ?: true

    // Changing the target region is disallowed when the key is absent.
    val abilityToChangeTargetRegionInPartnerApp: Boolean
        get() = _abilityToChangeTargetRegionInPartnerApp ?: false

    // A present value goes through TimeUtils.secondsToMs. The 10_000 fallback is returned as it
    // is, without conversion, so both branches are meant to be in the unit that secondsToMs
    // produces.
    val epgRefreshRepeatSec: Long
        get() = _epgRefreshRepeatSec?.let { with(TimeUtils) { it.secondsToMs() } }
            ?: 10_000L

    // A present value is converted through TimeUtils.secondsToMs. The 300_000 fallback is returned
    // without conversion.
    val epgApiRequestRepeatSec: Long
        get() = _epgApiRequestRepeatSec?.let { with(TimeUtils) { it.secondsToMs() } }
            ?: 300_000L

    // Turns the numeric id into text, so 7 becomes "7". A missing id gives an empty string.
    val masterEpgId: String
        get() = _masterEpgId?.toString() ?: ""

    // The tvis module is on unless the JSON sets use_tvis_module to false.
    val useTvisModule: Boolean
        get() = _useTvisModule ?: true

    // Defaults to 3 when preload_next_creative_on_quartile is absent.
    val adLoadOnQuartile: Int
        get() = _adLoadOnQuartile ?: 3

    // Comparing with == true makes a missing flag count as false.
    val isForcedCappingEnabled: Boolean
        get() = _isForcedCappingEnabled == true

    // Значание вернется из настроек, например в поле "forced_capping_max_bitrate_kbps": 100
    val forcedCappingMaxBitrateBps: Int?
        get() = _forcedCappingMaxBitrateKbps?.times(1_000)

    // A null result means no forced-capping config URL was supplied.
    val forcedCappingConfigUrl: String?
        get() = _forcedCappingConfigUrl

    // The value is already in milliseconds. A missing value gives 30_000.
    val forcedCappingConfigLoadAfterPlayerStartMsec: Long
        get() = _forcedCappingConfigLoadAfterPlayerStartMsec ?: TimeUnit.SECONDS.toMillis(30)

    // A missing value gives 300_000 ms, which is five minutes.
    val forcedCappingConfigReloadAfterMsec: Long
        get() = _forcedCappingConfigReloadAfterMsec ?: TimeUnit.MINUTES.toMillis(5)

    // A missing flag counts as disabled.
    val isAestheteCappingEnabled: Boolean
        get() = _aestheteCappingEnabled == true

    // Converts kbps to bps, so 2500 becomes 2_500_000. A null input stays null.
    val aestheteCappingMaxBitrateBps: Int?
        get() = _aestheteCappingMaxBitrateKbps?.times(1_000)

    // Returns the nullable flag as it is, so callers can tell an absent value apart from an
    // explicit false.
    val autoCappingEnabled: Boolean?
        get() = _autoCappingEnabled

    // Null array elements are removed, and a missing array gives an empty list.
    val allowedCountries: List<String>
        get() = _allowedCountries?.filterNotNull() ?: emptyList()

    // Drops null entries in the same way as allowedCountries.
    val forbiddenCountries: List<String>
        get() = _forbiddenCountries?.filterNotNull() ?: emptyList()

    // Defaults to video/mp4 when no MIME type is configured.
    val geoRestrictionsReplacementMimeType: String
        get() = _geoRestrictionsReplacementMimeType ?: "video/mp4"

    // Stays null when no geo replacement URL is configured.
    val geoRestrictionsReplacementUrl: String?
        get() = _geoRestrictionsReplacementUrl

    // Multi-VAST is off when the key is absent.
    val isUseMultiVast: Boolean
        get() = _isUseMultiVast ?: false

    // Returns an empty string when no valvoro_slug is given.
    val valvoroSlug: String
        get() = _valvoroSlug ?: ""

    // Returns an empty string when no channel_slug is given.
    val channelSlug: String
        get() = _channelSlug ?: ""

    // Null domains are removed, and a missing array gives an empty list.
    val allowedAdvertDomains: List<String>
        get() = _allowedAdvertDomains?.filterNotNull() ?: emptyList()

    // Defaults to 3 seconds when preload_midroll_interval_sec is absent.
    val preloadMidrollIntervalSec: Int
        get() = _preloadMidrollIntervalSec ?: 3

    // Stays null when the JSON sets no wrapper limit.
    val vastWrapperLimit: Int?
        get() = _vastWrapperLimit

    // Returns an empty string when no ads priority is given.
    val adsPriority: String
        get() = _adsPriority ?: ""

    // unknown position names are skipped
    val adSkipButtonDisabledPositions: List<AdType>
        get() = _adSkipButtonDisabledPositions?.mapNotNull { positionString ->
            AdType.values().find { it.name == positionString?.uppercase() }
        } ?: emptyList()

    // Defaults to 20 seconds when live_timeline_length_sec is absent.
    val liveTimelineLengthSec: Int
        get() = _liveTimelineLengthSec ?: 20

    // Only negative values are replaced by 20. Null stays null, and zero or positive values pass
    // through unchanged: -1 gives 20, 0 gives 0 and 45 gives 45.
    val dvrFromPauseTimeoutSec: Int?
        get() {
            // The smart cast to Int here works because the field is a private val declared in this
            // class.
            if (_dvrFromPauseTimeoutSec != null && _dvrFromPauseTimeoutSec < 0) {
                return 20
            }
            return _dvrFromPauseTimeoutSec
        }

    // Defaults to 0 when catchup_preroll_interval_sec is absent.
    val catchupPrerollIntervalSec: Int
        get() = _catchupPrerollIntervalSec ?: 0

    // Defaults to 3 when catchup_preroll_timeout_sec is absent.
    val catchupPrerollTimeoutSec: Int
        get() = _catchupPrerollTimeoutSec ?: 3
}
