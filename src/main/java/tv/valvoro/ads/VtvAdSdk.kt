/*
 * Runs one ad slot on the main thread. Each Ad becomes an AdViewer when the slot is constructed,
 * and the Builder turns its options into per-ad settings that share one pair of event buses and
 * one slot-length counter. prepareAd or playAd then drives the queue in a single coroutine held in
 * work, and each call cancels whatever ran before. Playing carries the slot's remaining time in a
 * shared holder and, for each creative, starts loading the next ad at the preload point. stopAd
 * halts the current work and ad; release also empties the queue and ends the scope.
 */
package tv.valvoro.ads

import android.view.ViewGroup
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.valvoro.ctc_android_adsdk.AdViewer
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adSettings.SlotLengthInterface
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.interfaces.AdView
import ru.valvoro.tvis.utils.TrackingUtils
import ru.welsavia.channelone.tv1player.url.Bracket
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.listeners.AdsBlockEventBus
import tv.valvoro.ads.listeners.AdsBlockListener

/**
 * One ad slot (block): its ads are loaded in turn until one has creatives ([prepareAd]), then
 * played one after the other in the container within the time the slot gives ([playAd]). The
 * results come through the listeners: [AdsBlockListener.onAdPrepared] and
 * [AdsBlockListener.onAdsBlockCompleted].
 */
class VtvAdSdk private constructor(
    val position: Ad.Position,
    ads: List<Ad>,
    private val container: ViewGroup,
    private val preloadPolicy: PreloadPolicy,
    private val timeoutPerCreativeMs: Long,
    private val timeoutSlotBehaviour: TimeoutSlotBehaviour,
    private val blockEventBus: AdsBlockEventBus,
    settingsFor: (Ad) -> AdSettings,
    adLoadingTimeoutMs: Long,
) : CoroutineScope {

    /** When, during a creative, the next ad of the slot starts loading. */
    enum class PreloadPolicy(val fraction: Double) { FirstQuartile(0.25), SecondQuartile(0.5), ThirdQuartile(0.75) }

    /** What a slot does when its time runs out while an ad is loading: try the next ad, or end. */
    enum class TimeoutSlotBehaviour { NextLoad, EndSlot }

    /**
     * A SupervisorJob, so a failing child coroutine does not cancel its siblings; cancelling it in
     * release ends every coroutine of this scope.
     */
    private val job = SupervisorJob()
    /**
     * Everything launched here runs on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Every viewer is created here, so settingsFor runs once per ad when the slot is constructed.
     */
    internal val adQueue = AdQueue(
        ads.map { AdViewer(it, settingsFor(it), container.context, container, adLoadingTimeoutMs) }
    )
    /**
     * The single prepare or play coroutine; starting either one cancels the other first.
     */
    private var work: Job? = null

    fun prepareAd() {
        work?.cancel()
        work = launch { prepareAdLoop() }
    }

    /** Plays the prepared ads within [freeAdTimeMsec] (no limit when null). */
    fun playAd(freeAdTimeMsec: Long?) {
        work?.cancel()
        work = launch {
            blockEventBus.post(AdsBlockEvent.AdsBlockStarted)
            // A mutable holder, so the remaining time carries over from one playAdLoop call to the
            // next; a null limit becomes Long.MAX_VALUE, which never runs out.
            val adTimeLeft = Ref.LongRef().apply { element = freeAdTimeMsec ?: Long.MAX_VALUE }
            // The block ends only when the queue is empty.
            while (!adQueue.isEmpty()) playAdLoop(adTimeLeft)
            blockEventBus.post(AdsBlockEvent.AdsBlockCompleted)
        }
    }

    /**
     * The queue keeps its ads; only the coroutine and the current ad's own work are cancelled.
     */
    fun stopAd() {
        work?.cancel()
        adQueue.getCurrentAd()?.cancel()
    }

    /**
     * Order matters: stop first so nothing uses the ads while they are released, then cancel the
     * job, after which a coroutine launched in this scope never runs its body.
     */
    fun release() {
        stopAd()
        adQueue.clear()
        job.cancel()
    }

    /**
     * These read the view of the current ad and give null when there is no current ad or it has no
     * view.
     */
    suspend fun getVastURL(): String? = currentView()?.getVastURL()
    suspend fun getCreativeURL(): String? = currentView()?.getCreativeURL()
    suspend fun getCreativeMimetype(): String? = currentView()?.getCreativeMimetype()
    suspend fun getBannerId(): String? = currentView()?.getCreativeBannerId()
    suspend fun getErid(): String? = currentView()?.getErid()

    internal fun onAdPrepared() {
        // hasCreatives is simply whether any ad is still queued.
        blockEventBus.post(AdsBlockEvent.AdPrepared(hasCreatives = !adQueue.isEmpty()))
    }

    /**
     * Plays one creative of the current ad within the limit per creative. With [TimeoutSlotBehaviour.EndSlot]
     * it must also fit the time left of the slot and is cut at the slot's end; with NextLoad a
     * creative that starts plays to its end, and the slot ends after it. The next ad starts
     * loading when the creative reaches the preload point.
     */
    internal suspend fun playCreative(adTimeLeft: Long, creative: AdView, index: Int) {
        // Example: a duration of 30000 with 20000 left in the slot gives a limit of 20000 under
        // EndSlot and 30000 under NextLoad; the default per-creative limit of Long.MAX_VALUE then
        // leaves that value unchanged.
        val duration = creative.getAdDuration().toLong()
        val slotLimit = if (timeoutSlotBehaviour == TimeoutSlotBehaviour.EndSlot) adTimeLeft else maxOf(adTimeLeft, duration)
        // A child of this scope that runs beside the creative; with FirstQuartile and a duration
        // of 30000 it waits 7500, then prepares the ad after the current one, if there is one.
        val preload = launch {
            delay((duration * preloadPolicy.fraction).toLong())
            adQueue.getNextAd()?.prepareAd()
        }
        try {
            playCreativeCheck(creative, minOf(slotLimit, timeoutPerCreativeMs), index)
        } finally {
            // If the creative finishes or is cancelled before the preload point, the next ad is
            // not started from here.
            preload.cancel()
        }
    }

    /**
     * The view of the current ad: its first inner view, or the holder itself when it has none.
     */
    private suspend fun currentView(): AdView? =
        adQueue.getCurrentAd()?.view?.let { holder -> holder.getAllViews().firstOrNull() ?: holder }

    class Builder(
        private val position: Ad.Position,
        private val ads: List<Ad>,
        private val container: ViewGroup,
    ) {
        private var isTvPlayer = false
        private var mustaches: Map<String, String> = emptyMap()
        private var brackets: Map<String, String> = emptyMap()
        private var overlayTrackingListener: AdOverlayTrackingListener? = null
        private var processingListener: AdProcessingListener? = null
        private var blockListener: AdsBlockListener? = null
        private var preloadPolicy = PreloadPolicy.FirstQuartile
        /**
         * Long.MAX_VALUE: no limit per creative.
         */
        private var timeoutPerCreativeMs = Long.MAX_VALUE
        /**
         * Negative means no MEDIAPLAYHEAD value is added.
         */
        private var mediaPlayHeadTs = -1L
        private var connectionTimeouts = ConnectionTimeouts()
        private var adLoadingTimeoutMs = DEFAULT_AD_LOADING_TIMEOUT_MS
        private var slotLengthSec: Long? = null
        private var timeoutSlotBehaviour = TimeoutSlotBehaviour.EndSlot

        fun setIsTvPlayer(isTvPlayer: Boolean) = apply { this.isTvPlayer = isTvPlayer }
        fun setMustaches(mustaches: Map<String, String>) = apply { this.mustaches = mustaches }
        fun setBrackets(brackets: Map<String, String>) = apply { this.brackets = brackets }
        fun setAdOverlayTrackingListener(listener: AdOverlayTrackingListener) = apply { overlayTrackingListener = listener }
        fun setAdProcessingListener(listener: AdProcessingListener) = apply { processingListener = listener }
        fun setAdsBlockListener(listener: AdsBlockListener) = apply { blockListener = listener }
        fun setPreloadPolicy(policy: PreloadPolicy) = apply { preloadPolicy = policy }
        fun setTimeoutPerCreative(timeoutMs: Long) = apply { timeoutPerCreativeMs = timeoutMs }

        /** Position of the content when the slot starts, for the [MEDIAPLAYHEAD] macro; negative: unknown. */
        fun setMediaPlayHeadTs(timestampMs: Long) = apply { mediaPlayHeadTs = timestampMs }
        fun setConnectionTimeouts(timeouts: ConnectionTimeouts) = apply { connectionTimeouts = timeouts }
        fun setAdLoadingTimeoutMs(timeoutMs: Long) = apply { adLoadingTimeoutMs = timeoutMs }
        fun setSlotLength(slotLengthSec: Long) = apply { this.slotLengthSec = slotLengthSec }
        fun setAdTimeoutSlotBehaviour(behaviour: TimeoutSlotBehaviour) = apply { timeoutSlotBehaviour = behaviour }

        fun build(): VtvAdSdk {
            // One bus of each kind per build, shared by the settings of every ad and, for block
            // events, by the slot itself.
            val processingBus = AdProcessingEventBus(processingListener)
            val blockBus = AdsBlockEventBus(blockListener)
            // One counter shared by all ads, so each ad's length comes off the same total.
            val slotLength = slotLengthSec?.let(::SlotLength)
            val slotBrackets = if (mediaPlayHeadTs >= 0) {
                // When both maps have a key, the right-hand map wins, so this value replaces a
                // MEDIAPLAYHEAD set through setBrackets.
                brackets + (Bracket.MEDIAPLAYHEAD.bracketKey to TrackingUtils.getPlayHead(mediaPlayHeadTs))
            } else {
                brackets
            }
            // Builds each ad's settings: only Vast and Nsk ads carry an advertising id, and VAST
            // ads get their base settings wrapped in ComplexSettings.
            val settingsFor = { ad: Ad ->
                val base = AdSettings(
                    gaid = (ad as? Ad.Vast)?.googleAdId ?: (ad as? Ad.Nsk)?.googleAdId,
                    httpClientSettings = connectionTimeouts,
                    slotLengthInterface = slotLength,
                    valuesForMustaches = mustaches,
                    valuesForBrackets = slotBrackets,
                    adProcessingEventBus = processingBus,
                    adsBlockEventBus = blockBus,
                    overlayTrackingListener = overlayTrackingListener,
                    isTvPlayer = isTvPlayer,
                )
                if (ad is Ad.Vast) vastSettings(base, ad) else base
            }
            return VtvAdSdk(
                position, ads, container, preloadPolicy, timeoutPerCreativeMs, timeoutSlotBehaviour, blockBus,
                settingsFor, adLoadingTimeoutMs,
            )
        }

        /**
         * Makes a new session id on each call, so each VAST ad of the slot gets its own.
         */
        private fun vastSettings(base: AdSettings, ad: Ad.Vast) = ComplexSettings(
            VastSettings(
                base = base,
                sessionId = UUID.randomUUID().toString(),
                isAdSkippable = ad.isAdSkippable,
                overlayProducer = ad.overlayProducer,
                urlClickHandler = ad.urlClickHandler,
                adConfirmation = ad.adConfirmation,
                isSoftwareRender = ad.isSoftwareRender,
                isUseMultiVast = ad.isUseMultiVast,
                wrapperNestingLimit = ad.vastWrapperNestingLimit,
                maxBitrateKbps = ad.maxBitrateKbps,
                maxWidth = ad.maxWidth,
                maxHeight = ad.maxHeight,
            ),
            userAgent = ad.userAgent,
            allowedAdvertDomains = ad.allowedAdvertDomains,
        )
    }

    /** Seconds left of the slot: each prepared ad takes its length from it. */
    private class SlotLength(private var secondsLeft: Long) : SlotLengthInterface {
        override fun getCurrentSlotLengthSec(): Long? = secondsLeft

        override fun updateSlotLength(adDurationSec: Long) {
            // Never below zero: with 20 left, a 30-second ad leaves 0.
            secondsLeft = (secondsLeft - adDurationSec).coerceAtLeast(0)
        }
    }

    private companion object {
        /**
         * 5 seconds, used when setAdLoadingTimeoutMs is not called.
         */
        const val DEFAULT_AD_LOADING_TIMEOUT_MS = 5_000L
    }
}
