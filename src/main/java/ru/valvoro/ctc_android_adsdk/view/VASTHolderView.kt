/*
 * A FrameLayout that hosts a VAST ad and plays its creatives one at a time. prepare stores the
 * VAST and settings, builds an AdPrepareUseCase, starts collecting its state on
 * Dispatchers.Default and asks it to prepare the creatives. play picks a creative by index,
 * attaches its view on the main thread, posts a start event, plays it and then waits for the
 * playback-event collector. Metadata and timing queries go to the current creative, or to the
 * first prepared creative before any play. prepare must run before any method that reads
 * adPrepareUseCase or vast.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.ctc_android_adsdk.useCases.AdPrepareUseCase
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.Ad
import ru.valvoro.models.AdViewState
import ru.valvoro.models.VAST
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.utils.AdCounter

class VASTHolderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdView, CoroutineScope {

    internal lateinit var adPrepareUseCase: AdPrepareUseCase
    internal var collectorJob: Job? = null
    private var currentCreative: AdView? = null
    internal var settings: VastSettings? = null
    private lateinit var vast: VAST

    /**
     * A SupervisorJob, so a failing child does not cancel the others; release cancels it, and with
     * it every coroutine started by this view or by collectorScope.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    // Scope for the playback event collector, so that withContext in launchVideo does not wait for it
    internal val collectorScope = CoroutineScope(coroutineContext)

    /**
     * Read-only to callers through state; launchVideo resets it to Playing and play sets Stopped
     * when playback throws.
     */
    internal val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    override var state: StateFlow<AdViewState> = _state.asStateFlow()

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun release() {
        // The collector is cancelled right away so no more playback events are handled; releasing
        // the creatives and cancelling job are launched on Main, so release returns before they
        // finish.
        collectorJob?.cancel()
        launch(Dispatchers.Main) {
            adPrepareUseCase.creatives.forEach { (adView) -> adView.release() }
            job.cancel()
        }
    }

    override suspend fun stopAd() {
        currentCreative?.stopAd()
        collectorJob?.cancel()
    }

    /**
     * Started once on first access. A VAST whose only pod is InLine gives the holder's own meta as
     * a one-element list; otherwise it gives the meta of each non-Mraid creative, in creative
     * order.
     */
    internal val vastMetas: Deferred<List<AdMeta>> by lazy {
        async {
            if (vast.pods.singleOrNull() is Ad.InLine) listOf(metaPromise.await())
            else adPrepareUseCase.creatives
                .filterNot { it.adView is MraidView }
                .map { it.adView.getMeta() }
        }
    }

    override suspend fun getMeta(): AdMeta = metaPromise.await()

    override suspend fun prepare(data: Any?, adSettings: AdSettings?) {
        vast = data as VAST
        // If adSettings is not VastSettings, prepare returns before adPrepareUseCase is set, and
        // later calls that read it throw.
        val settings = adSettings as? VastSettings ?: return
        this.settings = settings
        adPrepareUseCase = AdPrepareUseCase(vast, settings, context)
        // The collector is launched before prepareAd is called and runs alongside it.
        launch(Dispatchers.Default) {
            adPrepareUseCase.state.collect(prepareStateCollector(settings, this@VASTHolderView))
        }
        adPrepareUseCase.prepareAd()
    }

    override suspend fun beginCaching() {}

    /**
     * Before any play this answers for the first creative; with no creatives at all the result is
     * 0.
     */
    override suspend fun getAdDuration(): Int = when (currentCreative) {
        null -> adPrepareUseCase.creatives.firstOrNull()?.adView?.getAdDuration()
        else -> currentCreative?.getAdDuration() ?: 0
    } ?: 0

    override suspend fun getAdRemainingTime(): Int = when (currentCreative) {
        null -> adPrepareUseCase.creatives.firstOrNull()?.adView?.getAdRemainingTime()
        else -> currentCreative?.getAdRemainingTime() ?: 0
    } ?: 0

    override suspend fun getAllViews(): List<AdView> = adPrepareUseCase.creatives.map { it.adView }

    /**
     * Same fallback as the other getters: the playing creative first, then the first prepared one.
     */
    override suspend fun getVastURL(): String? =
        currentCreative?.getVastURL() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getVastURL()

    override suspend fun getCreativeURL(): String? =
        currentCreative?.getCreativeURL() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeURL()

    override suspend fun getCreativeMimetype(): String? =
        currentCreative?.getCreativeMimetype() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeMimetype()

    override suspend fun getCreativeBannerId(): String? =
        currentCreative?.getCreativeBannerId() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeBannerId()

    override suspend fun getErid(): String? =
        currentCreative?.getErid() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getErid()

    override suspend fun getIsAdPod(): Boolean? =
        currentCreative?.getIsAdPod() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getIsAdPod()

    override suspend fun play(adMsecLeft: Long, creativeNumber: Int) {
        // An out-of-range creativeNumber gives null, so nothing plays, currentCreative becomes
        // null and the getters fall back to the first creative.
        val model = adPrepareUseCase.creatives.getOrNull(creativeNumber)
        val adView = model?.adView
        currentCreative = adView
        try {
            adView?.beginCaching()
            if (model != null) launchVideo(model.ad, model.adView, adMsecLeft)
            // Suspends until the collector ends, so play returns only after playback events stop
            // or stopAd or release cancels the collector.
            collectorJob?.join()
        } catch (e: Throwable) {
            // Any Throwable, cancellation included, is logged and leaves the state Stopped.
            e.printStackTrace()
            _state.value = AdViewState.Stopped
        }
    }

    private suspend fun launchVideo(ad: Ad.InLine, adView: AdView, adMsecLeft: Long) {
        _state.value = AdViewState.Playing
        // Adding and removing child views must happen on the main thread.
        withContext(Dispatchers.Main) {
            try {
                // A view of any other type is not attached, but it is still played.
                when (adView) {
                    is VASTVideoView -> {
                        removeAllViews()
                        addView(adView)
                    }
                    is MraidView -> {
                        removeAllViews()
                        addView(adView)
                    }
                    is  VPaidView -> {
                        removeAllViews()
                        addView(adView)
                    }
                }
                AdCounter.onAdPlay()
                settings?.adProcessingEventBus?.post(AdProcessingEvent.StartPlayingAd(adPrepareUseCase.mapAdToAdData(ad, settings?.sessionId)))
                adView.play(adMsecLeft)
            } catch (e: Exception) {
                e.printStackTrace()
                // Rethrown so that play sets the state to Stopped.
                throw e
            }
            try {
                // Assigned before withContext returns, so the join in play waits on this
                // collector.
                collectorJob = collectorScope.launch { collectVideoEvents(adView, this@VASTHolderView, ad) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * One shared Deferred; the first call to getMeta or vastMetas starts it.
     */
    private val metaPromise: Deferred<AdMeta> by lazy {
        async { loadMetaPromise(this@VASTHolderView) }
    }
}
