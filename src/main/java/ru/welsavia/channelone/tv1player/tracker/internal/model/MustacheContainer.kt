/*
 * Collects the placeholder values for one tracking request. Event name, timestamps, error details,
 * ad data and flags go into an enum-keyed map, while timer values and ad counters are kept as two
 * separate nullable maps. Callers fill it through the setters and read the three maps back through
 * the getters. Several setters skip null input and keep the value stored before, so a container
 * can be filled in steps; setErrorAdv and setIsAdPod write a default for null instead.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import java.util.EnumMap
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.url.Mustache

internal class MustacheContainer {

    private var timeCounterMustaches: Map<Mustache, String>? = null
    private var adCounterMustaches: Map<Mustache, String>? = null
    private val mustachesForRequest: MutableMap<Mustache, String>

    init {
        mustachesForRequest = EnumMap<Mustache, String>(Mustache::class.java)
    }

    fun setEventName(eventName: String) {
        mustachesForRequest[Mustache.EVENT_NAME] = eventName
    }

    /**
     * Seconds and milliseconds come from two separate clock reads, so they can differ by the time
     * that passes between the calls.
     */
    fun refreshTime() {
        mustachesForRequest[Mustache.EVENT_TS] = MustacheUtils.currentUserTime
        mustachesForRequest[Mustache.EVENT_TS_MSEC] = MustacheUtils.currentUserTimeMsec
    }

    /**
     * Keeps the class name after the last dot, so java.io.IOException gives IOException. A name
     * with no dot gives an empty string.
     */
    fun setErrorTitle(throwable: Throwable) {
        mustachesForRequest[Mustache.ERROR_TITLE] =
            throwable.javaClass.name.substringAfterLast(".", "")
    }

    fun setErrorTitle(message: String?) {
        message?.let {
            mustachesForRequest[Mustache.ERROR_TITLE] = message
        }
    }

    fun setErrorId(errorId: String?) {
        errorId?.let {
            mustachesForRequest[Mustache.ERROR_ID] = it
        }
    }

    fun setIndividualErrorCode(individualErrorCode: String?) {
        individualErrorCode?.let {
            mustachesForRequest[Mustache.INDIVIDUAL_ERROR_CODE] = it
        }
    }

    fun setApiUrl(apiUrl: String) {
        if (apiUrl.isNotEmpty()) {
            mustachesForRequest[Mustache.API_URL] = apiUrl
        }
    }

    /**
     * Builds SimpleName:message. file:line file:line ... with the message cut to 59 characters and
     * the whole string cut to 200. For example, an IOException with message timeout thrown at
     * Foo.kt:42 gives IOException:timeout. Foo.kt:42. A null throwable stores unknown error and
     * overwrites any earlier value.
     */
    fun setErrorAdv(throwable: Throwable?) {
        val errorAdv = StringBuilder()

        throwable?.let {
            errorAdv.append("${it.javaClass.simpleName}:")
            errorAdv.append((it.message ?: "No message").take(59))
            errorAdv.append(".")

            it.stackTrace.forEach {
                errorAdv.append(" ${it.fileName ?: "Unknown file"}:${it.lineNumber}")
            }
        }

        val errorString = when {
            errorAdv.isEmpty() -> {
                UNKNOWN_ERROR
            }
            else -> {
                errorAdv.toString().trim()
            }
        }

        mustachesForRequest[Mustache.ERROR_ADV] = errorString.take(200)
    }

    /**
     * A null argument changes nothing, and each null field leaves the earlier value for its key in
     * place. The ad type is mapped to a fixed lowercase position name.
     */
    fun setAdData(adTrackingData: AdTrackingData?) {
        if (adTrackingData == null) {
            return
        }

        adTrackingData.vastUrl?.let {
            mustachesForRequest[Mustache.VAST_URL] = it
        }

        adTrackingData.contentUrl?.let {
            mustachesForRequest[Mustache.CREATIVE_SRC_URL] = it
        }

        adTrackingData.contentType?.let {
            mustachesForRequest[Mustache.CREATIVE_SRC_TYPE] = it
        }

        adTrackingData.bannerId?.let {
            mustachesForRequest[Mustache.AD_CREATIVE_BANNER_ID] = it
        }

        adTrackingData.adType?.let {
            when (it) {
                AdType.PREROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_PREROLL
                AdType.MIDROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_MIDROLL
                AdType.PAUSEROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_PAUSEROLL
                AdType.CATCHUP_PREROLL -> mustachesForRequest[Mustache.AD_POSITION] =
                    TYPE_CATCHUP_PREROLL
                AdType.CATCHUP_MIDROLL -> mustachesForRequest[Mustache.AD_POSITION] =
                    TYPE_CATCHUP_MIDROLL
                AdType.CATCHUP_PAUSEROLL -> mustachesForRequest[Mustache.AD_POSITION] =
                    TYPE_CATCHUP_PAUSEROLL
            }
        }

        adTrackingData.adTrackingUrl?.let {
            mustachesForRequest[Mustache.AD_TRACKING_URL] = it
        }

        adTrackingData.adTrackingFailedHttpStatus?.let {
            mustachesForRequest[Mustache.AD_TRACKING_FAILED_HTTP_STATUS] = it.toString()
        }

        adTrackingData.adTrackingFailedErrorCount?.let {
            mustachesForRequest[Mustache.AD_TRACKING_FAILED_ERROR_COUNT] = it.toString()
        }
    }

    fun setAdLoadingTime(msec: Long) {
        mustachesForRequest[Mustache.CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC] = msec.toString()
    }

    fun setTimers(timersContainer: TimeCountsResolver) {
        // Stores whatever map the resolver returns. It replaces the previous timer map rather than
        // merging into it.
        timeCounterMustaches = timersContainer.getTimerValues()
    }

    /**
     * A fresh map replaces the old one on each call. The nullable counts are turned into text with
     * toString, so a null count is stored as the text null.
     */
    fun setAdCounters(playAdCount: Int?, requestAdCount: Int?) {
        adCounterMustaches = mutableMapOf<Mustache, String>().apply {
            put(Mustache.CREATIVE_NUM, playAdCount.toString())
            put(Mustache.AD_REQUEST_NUM, requestAdCount.toString())
        }
    }

    fun getTimeCounterMustaches(): Map<Mustache, String>? {
        return timeCounterMustaches
    }

    fun setTimeCounterMustaches(timeCounterMustaches: Map<Mustache, String>?) {
        this.timeCounterMustaches = timeCounterMustaches
    }

    fun getAdCounterMustaches(): Map<Mustache, String>? {
        return adCounterMustaches
    }

    fun setAdCounterMustaches(adCounterMustaches: Map<Mustache, String>?) {
        this.adCounterMustaches = adCounterMustaches
    }

    /**
     * Returns the container's own map, so values set after this call are visible to whoever holds
     * the result.
     */
    fun getMustachesForRequest(): Map<Mustache, String> {
        return mustachesForRequest
    }

    /**
     * Falls back to unknown event until setEventName has been called.
     */
    val eventName: String
        get() = mustachesForRequest[Mustache.EVENT_NAME] ?: UNKNOWN_EVENT

    fun setNoBanner(isNoBanner: Boolean) {
        mustachesForRequest[Mustache.NO_BANNER] = if (isNoBanner) "1" else "0"
    }

    fun setErid(erid: String) {
        mustachesForRequest[Mustache.ERID] = erid
    }

    /**
     * Only true gives 1; false and null both give 0.
     */
    fun setIsAdPod(isAdPod: Boolean?) {
        mustachesForRequest[Mustache.IS_AD_POD] = if (isAdPod == true) "1" else "0"
    }

    companion object {
        private const val UNKNOWN_EVENT = "unknown event"
        private const val UNKNOWN_ERROR = "unknown error"
        private const val UNKNOWN_ERROR_CODE = "000000"
        private const val TYPE_PREROLL = "preroll"
        private const val TYPE_MIDROLL = "midroll"
        private const val TYPE_PAUSEROLL = "pauseroll"
        private const val TYPE_CATCHUP_PREROLL = "catchup_preroll"
        private const val TYPE_CATCHUP_MIDROLL = "catchup_midroll"
        private const val TYPE_CATCHUP_PAUSEROLL = "catchup_pauseroll"
    }
}
