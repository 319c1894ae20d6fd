/*
 * Drives one ad of a slot through its life. prepareAd runs PrepareAdAction once and turns a
 * failure into NoBannerMeta. setState stores the meta that isEmpty reads. playAd runs a creative
 * as a child job on the main thread and removes its view afterwards. tickerLoop enforces the time
 * budget, and cancel and release stop the work. All coroutines share one SupervisorJob, so one
 * failing child does not cancel the rest.
 */
package ru.valvoro.ctc_android_adsdk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.NskContentProvider
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexInstreamContentProvider
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent

/**
 * Loads and plays one ad of a slot: the request (with its timeout), the content it brought, and
 * its creatives one by one in the slot's container.
 */
class AdViewer(
    private val ad: Ad,
    val adSettings: AdSettings,
    private val context: Context,
    private val container: ViewGroup?,
    private val adLoadingTimeout: Long,
) : CoroutineScope {

    /**
     * A failing child coroutine does not cancel the viewer or its other children. Only release()
     * cancels this job, and anything launched here after that starts cancelled.
     */
    private val job = SupervisorJob()
    /**
     * Read on every launch, but always the main dispatcher with the same job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /** The request URL with its macros filled, as sent; what events report as the ad's URL. */
    var preparedUrl: String = (ad as? Ad.Vast)?.url.orEmpty()
    var view: AdView? = null
    var contentProvider: AdContentProvider<*>? = null
    /**
     * Cancelled by cancel() together with playJob.
     */
    var collectorJob: Job? = null

    /**
     * Null until a result is recorded. isEmpty treats null as empty.
     */
    private var meta: AdMeta? = null
    /**
     * The single load, kept so that later prepareAd calls await the same Deferred instead of
     * loading again.
     */
    private var preparing: Deferred<Unit>? = null
    private var playJob: Job? = null

    /**
     * A function value that forwards to reportErrorWhileUnwrap, so it can be handed on as a
     * callback.
     */
    val onGotErrorWhileUnwrap: suspend (String?, Int, Throwable) -> Unit = { url, status, error ->
        reportErrorWhileUnwrap(url, status, error)
    }

    fun getContext(): Context = context

    /** Loads the ad once; later calls wait for that load. A failed load leaves the ad empty. */
    suspend fun prepareAd() {
        // async starts at once on Main, and the Deferred is stored before await. A second call
        // made while the load is suspended therefore joins it rather than starting another.
        val preparing = preparing ?: async<Unit> {
            try {
                PrepareAdAction(this@AdViewer).run()
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the viewer still ends the load. Any
                // other exception becomes an empty ad plus an AdError event carrying preparedUrl,
                // and await then returns normally.
                if (e is kotlinx.coroutines.CancellationException) throw e
                setState(NoBannerMeta)
                adSettings.adProcessingEventBus?.post(AdProcessingEvent.AdError(AdData(url = preparedUrl), e))
            }
        }.also { preparing = it }
        preparing.await()
    }

    /** The content of the request, or null when it brought nothing in time. */
    suspend fun preprocessDeferred(): AdContentProvider<*>? = when (ad) {
        is Ad.Vast -> loadAdWithTimeout(adLoadingTimeout, this, ad.url, adSettings)
        is Ad.Yandex -> loadYandexInstream(adLoadingTimeout, ad.pageId, ad.categoryId, ad.params, adSettings)
        is Ad.Nsk -> loadNsk(adLoadingTimeout, adSettings, ad.settings)
    }

    /**
     * The last call wins. NoBannerMeta, or a meta with zero creatives, makes isEmpty true.
     */
    fun setState(meta: AdMeta) {
        this.meta = meta
    }

    /** True until the ad is loaded with at least one creative. */
    fun isEmpty(): Boolean = meta.let { it == null || it is NoBannerMeta || it.creativesCount == 0 }

    /**
     * These three return null while no view is set.
     */
    suspend fun getAllViews(): List<AdView>? = view?.getAllViews()

    suspend fun getAdDuration(): Int? = view?.getAdDuration()

    suspend fun getIsAdPodFromView(): Boolean? = view?.getIsAdPod()

    /** Plays creative [creativeNumber] in the container, for at most [adMsecLeft]. */
    suspend fun playAd(adMsecLeft: Long, creativeNumber: Int) {
        // Without a view the call returns at once.
        val view = view ?: return
        // The child job is stored in playJob so that cancel() can stop it. join returns whether
        // the job ends normally or by cancellation, so the view is removed from the container
        // either way.
        val job = launch { playAd(this@AdViewer, container, view, adMsecLeft, creativeNumber) }
        playJob = job
        job.join()
        // Removal runs on Main through this scope, because view hierarchy changes belong on the
        // main thread. A view that is not an Android View is left in place.
        launch { (view as? View)?.let { container?.removeView(it) } }.join()
    }

    /** Ends the creative that is playing. */
    fun cancel() {
        // The scope's job is not cancelled, so the viewer can still play again or be released
        // afterwards.
        collectorJob?.cancel()
        playJob?.cancel()
    }

    /**
     * Counts down the time the creative may play, telling the overlay the seconds left; when the
     * time is up, the creative is stopped.
     */
    suspend fun tickerLoop(adMsecLeft: Long, viewer: AdViewer, view: AdView, playJob: () -> Job?) {
        // Time is measured from the loop's start by the clock, not by counting ticks, so late
        // delays do not stretch the budget.
        val start = System.currentTimeMillis()
        // isActive here reads the viewer's own scope, so release() ends the loop. Cancelling the
        // calling coroutine ends it at the next delay.
        while (isActive) {
            val msecLeft = adMsecLeft - (System.currentTimeMillis() - start)
            // For example, with adMsecLeft 15000 a tick that finds 15020 ms elapsed gives -20, and
            // the creative is stopped there. A stop can come up to one tick after the budget ends.
            if (msecLeft <= 0) {
                view.stopAd()
                playJob()?.cancel()
                viewer.cancel()
                return
            }
            val creativeMsecLeft = view.getAdRemainingTime().toLong()
            // The overlay shows the smaller remaining time in whole seconds, rounded down. With
            // 7400 ms left in the slot and 3900 ms in the creative, it shows 3.
            adSettings.overlayTrackingListener?.onTimeUpdate((minOf(msecLeft, creativeMsecLeft) / 1000).toInt())
            delay(TICK_MS)
        }
    }

    /**
     * Builds a provider directly, without suspending, and always returns a non-null one.
     */
    suspend fun loadNskContent(adLoader: AdViewer, adSettings: AdSettings, nskSettings: NskSettings): NskContentProvider? =
        NskContentProvider()

    suspend fun loadYandexInstreamContent(
        pageId: String,
        categoryId: String,
        params: Map<String, String>,
        adLoader: AdViewer,
        adSettings: AdSettings,
    ): YandexInstreamContentProvider? = YandexInstreamContentProvider()

    /**
     * The jobs are stopped first so nothing is still playing when the view is released and
     * detached. The scope's job is cancelled last, after which new launches start cancelled.
     */
    fun release() {
        cancel()
        view?.release()
        (view as? View)?.let { container?.removeView(it) }
        job.cancel()
    }

    private companion object {
        /**
         * Interval between overlay updates, and the most a stop can trail the end of the budget.
         */
        const val TICK_MS = 500L
    }
}
