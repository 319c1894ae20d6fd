/*
 * Keeps per-session values in TrackingMustacheResolver through the set methods and turns each
 * event call into HTTP GET requests. An event looks up its URL templates in TrackingInfo and
 * builds one MustacheContainer with the counters and any per-event values. It then resolves every
 * template on the calling thread and launches one coroutine per URL on the IO dispatcher. Ad
 * events go through sendAd, which adds the AdTrackingData first. heartbeat resets its counters
 * only after its URLs are resolved. releaseTracker cancels the scope, so events sent after it
 * never reach the network.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import java.net.CookieHandler
import java.net.URI
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheContainer
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingInfo
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.ValvoroTrackingHolder
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils

/**
 * Sends the statistics events of the config's tracking object: every URL template of an event is
 * filled with the current values and requested with GET in the background.
 */
class ValvoroStatisticTracker internal constructor(
    internal val trackingInfo: TrackingInfo,
    private val mustacheResolver: TrackingMustacheResolver,
    private val timeCountsResolver: TimeCountsResolver,
    private val userAgent: String,
    private val httpClient: OkHttpClient = RetrofitSimpleClient.okHttpClient,
) : CoroutineScope {

    /**
     * Parent of every request coroutine. Because it is a SupervisorJob, one failed child does not
     * cancel the others, and cancelling it in releaseTracker reaches all of them.
     */
    private val job = SupervisorJob()
    /**
     * The IO dispatcher fits request, which blocks inside the OkHttp execute call.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * The orbit may name its own TNS heartbeat URL, which replaces the config's templates.
     */
    @Volatile
    private var orbitTnsHeartbeatUrl: String = ""

    /**
     * Exposes the same TimeCountsResolver that heartbeat resets and releaseTracker releases, so
     * callers switch timer states on the instance this tracker uses.
     */
    internal val trackerTimerStateChanger: TimeCountsResolver
        get() = timeCountsResolver

    //region values
    fun setSdkConfigUrl(sdkConfigUrl: String) = set(Mustache.SDK_CONFIG_URL, sdkConfigUrl)

    /**
     * replaceDataFromOrbit also calls this when the orbit gives an EPG id.
     */
    fun setEpgId(epgId: String) = set(Mustache.EPG_ID, epgId)

    /**
     * Boolean values are stored as MustacheUtils.TRUE or MustacheUtils.FALSE through flag().
     */
    fun setOnPipMode(isPip: Boolean) = set(Mustache.PIP, isPip.flag())

    fun setIsFullscreen(isFullscreen: Boolean) = set(Mustache.IS_FULLSCREEN_MODE, isFullscreen.flag())

    /**
     * The provider is kept in the resolver, which reads the current programme on every resolve.
     * Later events therefore carry the programme that is current when they are sent.
     */
    fun setEpgProvider(epgProvider: EpgProvider) {
        mustacheResolver.epgProvider = epgProvider
    }

    fun setStreamPathParams(params: String) = set(Mustache.STREAM_PATH_PARAMS, params)

    fun setGoogleAdId(googleAdId: String) = set(Mustache.ADV_ID, googleAdId)

    fun setSubtitlesEnabled(isEnabled: Boolean) = set(Mustache.IS_SUBTITLES_ENABLED, isEnabled.flag())

    fun setContentMode(mode: String) = set(Mustache.MODE, mode)

    /**
     * The orbit's heartbeat URL always replaces the stored one, so an empty URL brings back the
     * config's heartbeat_tns templates. An epgId of 42 is stored as "42", while -1 leaves the
     * previous EPG id in place.
     */
    fun replaceDataFromOrbit(orbitTrackingData: OrbitTrackingData) {
        orbitTnsHeartbeatUrl = orbitTrackingData.tnsHeartbeatUrl
        if (orbitTrackingData.epgId != -1) {
            setEpgId(orbitTrackingData.epgId.toString())
        }
    }

    fun setDrmSystem(system: String) = set(Mustache.DRM_SYSTEM_NAME, system)

    fun hasDrm(hasDrm: Boolean) = set(Mustache.DRM, hasDrm.flag())

    fun setGeoblockFlag(isGeoblocked: Boolean) = set(Mustache.WAS_GEOBLOCKED, isGeoblocked.flag())

    fun setBlackoutFlag(isBlackout: Boolean) = set(Mustache.WAS_BLACKOUTED, isBlackout.flag())

    fun setStreamFormat(format: String) = set(Mustache.STREAM_FORMAT, format)

    fun setCdnDomain(domain: String) = set(Mustache.CDN, domain)

    fun setStreamPath(path: String) = set(Mustache.STREAM_PATH, path)

    /**
     * Stream time of the frame on screen, in milliseconds.
     */
    fun setActualTimestamp(timestampMs: Long) {
        set(Mustache.STREAM_TS, (timestampMs / 1000).toString())
        set(Mustache.STREAM_TS_MSEC, timestampMs.toString())
    }

    /**
     * Bitrate in kbit/s.
     */
    fun setBitrate(bitrateKbps: Int) = set(Mustache.BITRATE, bitrateKbps.toString())

    fun setSocdemParams(params: String) = set(Mustache.SOCDEM_RESULT, params)

    /**
     * The value stays until clearMidRollSlotTime removes it, so every event sent in between
     * carries this slot start.
     */
    fun setStartMidRollSlotTime(timestampMs: Long) = set(Mustache.AD_MARKUP_BEGIN_TS_MSEC, timestampMs.toString())

    /**
     * Null removes the stored value instead of storing an empty string, so this resolver no longer
     * fills that mustache.
     */
    fun clearMidRollSlotTime() = set(Mustache.AD_MARKUP_BEGIN_TS_MSEC, null)
    //endregion

    //region main content
    fun playerInitComplete() = send(EVENT_INIT_END)

    fun firstPlayOrAd() = send(EVENT_FIRST_PLAY_OR_AD)

    fun firstPlay() = send(EVENT_FIRST_PLAY)

    fun mainContentPauseStart() = send(EVENT_PAUSE_START)

    fun mainContentPauseEnd() = send(EVENT_PAUSE_END)

    fun mainContentEnd() = send(EVENT_CONTENT_END)

    fun blackoutStart() = send(EVENT_BLACKOUT_START)

    /**
     * send resolves the URLs before the reset runs, so the event carries the counted values and
     * only the counting after it starts from zero. Swapping the two steps would send counters that
     * had just been reset.
     */
    fun heartbeat() {
        send(EVENT_HEARTBEAT)
        // Each heartbeat reports the time counted since the previous one.
        HEARTBEAT_COUNTERS.forEach { timeCountsResolver.resetTimer(it) }
    }

    /**
     * When the orbit names a URL, only that single URL is sent and the config's heartbeat_tns
     * templates are ignored. Otherwise the templates are used, and with none configured nothing is
     * sent.
     */
    fun heartbeatTns() {
        if (orbitTnsHeartbeatUrl.isNotEmpty()) {
            send(EVENT_HEARTBEAT_TNS, listOf(orbitTnsHeartbeatUrl))
        } else {
            send(EVENT_HEARTBEAT_TNS)
        }
    }

    /**
     * These values go only into this event's container and do not carry over to later events.
     * StringUtils.createErrorTitle turns errorId into its title text.
     */
    fun mainContentError(message: String?, throwable: Throwable?, errorCode: String?, errorId: ErrorId?) =
        send(EVENT_ERROR) {
            setErrorTitle(message)
            setErrorId(errorId?.let { StringUtils.createErrorTitle(it) })
            setIndividualErrorCode(errorCode)
            setErrorAdv(throwable)
        }

    /**
     * This uses the Throwable overload of setErrorTitle, while mainContentError passes a message
     * string.
     */
    fun streamFail(error: Throwable) = send(EVENT_STREAM_FAIL) {
        setErrorTitle(error)
        setErrorAdv(error)
    }

    /**
     * The error title is the exception's simple class name, for example JsonSyntaxException, and
     * null when no exception is given. A null API URL becomes an empty string.
     */
    fun onApiParseResponseError(apiUrl: String?, e: Throwable?) = send(EVENT_API_ERROR) {
        setApiUrl(apiUrl.orEmpty())
        setErrorTitle(e?.let { it.javaClass.simpleName })
        setErrorAdv(e)
    }

    /**
     * The HTTP status fills the error id slot, so 404 is sent as "404".
     */
    fun onApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String?, e: Throwable?) = send(EVENT_API_ERROR) {
        setApiUrl(apiUrl.orEmpty())
        setErrorId(httpErrorCode.toString())
        setErrorAdv(e)
    }
    //endregion

    //region ads
    internal fun creativeRequest(adTrackingData: AdTrackingData) = sendAd(EVENT_AD_REQUEST, adTrackingData)

    /**
     * Like every ad event, this goes through sendAd, which attaches the creative data, the ad
     * counters and the last measured loading time.
     */
    internal fun creativeStart(adTrackingData: AdTrackingData) = sendAd(EVENT_CREATIVE_START, adTrackingData)

    internal fun creativeEnd(adTrackingData: AdTrackingData) = sendAd(EVENT_CREATIVE_END, adTrackingData)

    internal fun creativeSkip(adTrackingData: AdTrackingData) = sendAd(EVENT_AD_BLOCK_SKIP, adTrackingData)

    internal fun adSlotEnd(adTrackingData: AdTrackingData) = sendAd(EVENT_AD_BLOCK_END, adTrackingData)

    internal fun advertClick(adTrackingData: AdTrackingData) = sendAd(EVENT_ADVERT_CLICK, adTrackingData)

    internal fun adCreativeLoaded(adTrackingData: AdTrackingData) = sendAd(EVENT_AD_CREATIVE_LOADED, adTrackingData)

    /**
     * isNoBanner is set after the common ad data, as this event's own value.
     */
    internal fun adCreativeVastLoaded(adTrackingData: AdTrackingData, isNoBanner: Boolean) =
        sendAd(EVENT_AD_CREATIVE_VAST_LOADED, adTrackingData) { setNoBanner(isNoBanner) }

    internal fun adTrackingFailed(adTrackingData: AdTrackingData, error: Throwable?) =
        sendAd(EVENT_AD_TRACKING_FAILED, adTrackingData) { setErrorAdv(error) }

    internal fun creativeError(adTrackingData: AdTrackingData, error: Throwable) =
        sendAd(EVENT_ADS_ERROR, adTrackingData) {
            setErrorTitle(error)
            setErrorAdv(error)
        }

    /**
     * Runs the block and reports how long it took (ms) as the creative loading time of the next
     * ad events.
     */
    suspend fun measureAdLoadingTime(block: suspend () -> Unit): Long {
        // If block throws, nothing is stored, and the previous duration stays for later ad events.
        val start = System.currentTimeMillis()
        block()
        val duration = System.currentTimeMillis() - start
        set(Mustache.CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC, duration.toString())
        // For example, a block that takes 1200 ms stores "1200". sendAd then attaches that value
        // to every ad event until the next measurement.
        return duration
    }
    //endregion

    //region interactive
    fun tvisRequest() = send(EVENT_TVIS_REQUEST)

    fun tvisStart() = send(EVENT_TVIS_START)

    fun tvisEnd() = send(EVENT_TVIS_END)

    fun tvisExpanded() = send(EVENT_TVIS_EXPANDED)

    fun tvisError(error: Throwable) = send(EVENT_TVIS_ERROR) {
        setErrorTitle(error)
        setErrorAdv(error)
    }
    //endregion

    //region socdem
    fun socdemRequest() = send(EVENT_SOCDEM_REQUEST)

    fun socdemLoad() = send(EVENT_SOCDEM_LOAD)

    fun socdemError(error: Throwable) = send(EVENT_SOCDEM_ERROR) {
        setErrorTitle(error)
        setErrorAdv(error)
    }
    //endregion

    /**
     * Stops sending; requests already on their way are cancelled.
     */
    fun releaseTracker() {
        // Timers are released first, then the job is cancelled. Coroutines not yet started never
        // run, while a request already inside execute runs to its end, because request has no
        // suspension point.
        timeCountsResolver.release()
        job.cancel()
    }

    /**
     * The resolver's setValue is synchronized, so the setters may be called from any thread.
     */
    private fun set(mustache: Mustache, value: String?) {
        mustacheResolver.setValue(mustache, value)
    }

    /**
     * The common ad data is set before fill, so an event's own values are applied last. The
     * loading time comes from the last measureAdLoadingTime and is skipped when it is absent or
     * not a number. The erid is added only when present.
     */
    private fun sendAd(eventName: String, adTrackingData: AdTrackingData, fill: MustacheContainer.() -> Unit = {}) =
        send(eventName) {
            setAdData(adTrackingData)
            adTrackingData.erid?.let { setErid(it) }
            setIsAdPod(adTrackingData.isAdPod)
            setAdCounters(adTrackingData.playAdCount, adTrackingData.requestAdCount)
            mustacheResolver.getValue(Mustache.CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC)?.toLongOrNull()
                ?.let { setAdLoadingTime(it) }
            fill()
        }

    /**
     * All templates of one event share one container, so all its URLs carry the same counters and
     * per-event values. urls defaults to the config's templates; the TNS heartbeat passes the
     * orbit's URL instead.
     */
    private fun send(
        eventName: String,
        urls: List<String> = trackingInfo.urlsOf(eventName),
        fill: MustacheContainer.() -> Unit = {}
    ) {
        // An event with no templates builds no container and sends nothing.
        if (urls.isEmpty()) return
        val container = mustacheResolver.createContainer(eventName).apply(fill)
        urls.forEach { template ->
            val holder = ValvoroTrackingHolder(
                eventName = container.eventName,
                trackingUrl = mustacheResolver.resolve(template, container),
                trackingSendCookie = trackingInfo.isSendCookie,
                userAgent = userAgent.takeIf { it.isNotEmpty() }
            )
            // Resolution happens on the caller's thread; only the HTTP call runs inside the
            // coroutine.
            launch { request(holder) }
        }
    }

    /**
     * Every failure, including a malformed URL, is logged and dropped, never rethrown. use closes
     * the response after its code is logged.
     */
    private fun request(holder: ValvoroTrackingHolder) {
        try {
            val builder = Request.Builder().url(holder.trackingUrl)
            holder.userAgent?.let { builder.header("User-Agent", it) }
            if (holder.trackingSendCookie) {
                // Cookies come from the process-wide CookieHandler when one is installed; without
                // one the request goes out without cookies. Each Cookie value is added as its own
                // header.
                CookieHandler.getDefault()?.get(URI(holder.trackingUrl), emptyMap())?.get("Cookie")
                    ?.forEach { builder.addHeader("Cookie", it) }
            }
            httpClient.newCall(builder.build()).execute().use { response ->
                Loggi.d(TAG, "${holder.eventName}: ${response.code} ${holder.trackingUrl}")
            }
        } catch (e: Exception) {
            Loggi.w(TAG, "${holder.eventName} was not sent: ${holder.trackingUrl}", e)
        }
    }

    private fun Boolean.flag() = if (this) MustacheUtils.TRUE else MustacheUtils.FALSE

    /**
     * Event names must equal the keys of the config's events object, because urlsOf looks them up
     * exactly. A name with no templates is skipped silently.
     */
    private companion object {
        const val TAG = "STATISTIC_TRACKER"

        const val EVENT_ADS_ERROR = "adserror"
        const val EVENT_ADVERT_CLICK = "advert_click"
        const val EVENT_AD_BLOCK_END = "client_ad_block_end"
        const val EVENT_AD_BLOCK_SKIP = "client_ad_block_skip"
        const val EVENT_CREATIVE_END = "client_creative_end"
        const val EVENT_AD_REQUEST = "ad_request_no_wrapper"
        const val EVENT_CONTENT_END = "content_end"
        const val EVENT_ERROR = "error"
        const val EVENT_HEARTBEAT = "heartbeat"
        const val EVENT_HEARTBEAT_TNS = "heartbeat_tns"
        const val EVENT_INIT_END = "init_end"
        const val EVENT_PAUSE_START = "pause_start"
        const val EVENT_PAUSE_END = "pause_end"
        const val EVENT_CREATIVE_START = "client_creative_start"
        const val EVENT_TVIS_REQUEST = "tvis_request_no_wrapper"
        const val EVENT_TVIS_START = "tvis_creative_start"
        const val EVENT_TVIS_END = "tvis_creative_end"
        const val EVENT_TVIS_ERROR = "tvis_error"
        const val EVENT_TVIS_EXPANDED = "tvis_creative_expanded"
        const val EVENT_BLACKOUT_START = "client_blackout_start"
        const val EVENT_FIRST_PLAY_OR_AD = "first_play_or_ad"
        const val EVENT_STREAM_FAIL = "stream_fail"
        const val EVENT_API_ERROR = "apierror"
        const val EVENT_AD_CREATIVE_VAST_LOADED = "ad_creative_vast_loaded"
        const val EVENT_AD_CREATIVE_LOADED = "ad_creative_loaded"
        const val EVENT_AD_TRACKING_FAILED = "ad_tracking_failed"
        const val EVENT_SOCDEM_REQUEST = "socdem_request"
        const val EVENT_SOCDEM_LOAD = "socdem_load"
        const val EVENT_SOCDEM_ERROR = "socdem_error"
        const val EVENT_FIRST_PLAY = "first_play"

        /**
         * heartbeat resets these counters after each send; counters not listed here are not reset
         * by it.
         */
        val HEARTBEAT_COUNTERS = listOf(
            Mustache.CONTENT_SEC, Mustache.CLIENT_AD_SEC, Mustache.PAUSE_SEC, Mustache.BUFFERING_SEC,
            Mustache.BUFFERING_COUNT, Mustache.BLACKOUT_SEC
        )
    }
}
