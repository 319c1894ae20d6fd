/*
 * Runs the player's advertising slots: preroll, pauseroll, midroll and their catchup variants. A
 * caller first hands over session data through initializeSessionData, then asks for a slot. Each
 * slot picks ad objects from the EPG or the data source, builds a fresh ad SDK instance wrapped in
 * VtvAdSdkSync, waits for creatives and plays them. It always reports the slot's end through
 * PlayerAdManagerCallbacks. The class is its own coroutine scope on the main dispatcher, and the
 * windup action that runs midrolls reaches back into its internal members. It stores the last
 * preroll times in preferences, so a repeat preroll is held back until the configured interval has
 * passed.
 */
package ru.welsavia.channelone.tv1player.ad

import android.content.Context
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.entities.DeviceType
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdQuartile
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.util.DeviceUtils
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.nsk.EverestSettings
import ru.valvoro.ctc_android_adsdk.nsk.NskDeviceType
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.ctc_android_adsdk.nsk.AdType as NskAdType
import tv.valvoro.ads.VtvAdSdk
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdsBlockListener

internal class PlayerAdManagerImpl(
    private val context: Context,
    private val adContainerViewGroup: ViewGroup,
    private val adPlayerSettings: AdPlayerSettings,
    private val playerConfiguration: PlayerConfiguration,
    internal val valvoroStatisticTracker: ValvoroStatisticTracker?,
    private val preferencesHelper: PreferencesHelper,
    internal val callbacks: PlayerAdManagerCallbacks,
    private val summaryPrerollTimeMsec: Long,
    private val vastViewOverlayProducer: (() -> VastViewOverlay)?,
    internal val isPlayerHiddenProvider: () -> Boolean,
    internal val isAdNotAllowed: () -> Boolean,
) : PlayerAdManager, CoroutineScope {

    /**
     * A SupervisorJob keeps one failed child, such as a midroll windup or a request-tracking
     * launch, from cancelling the whole scope. Only release() cancels it, and after that any
     * launch in this scope is cancelled before it starts.
     */
    private val adManagerJob: CompletableJob = SupervisorJob()
    /**
     * Coroutines start on Main unless a launch names another dispatcher, as windupPreloadMidRoll
     * does with IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + adManagerJob

    /**
     * Both intervals are read once at construction, so a later configuration change does not
     * affect this instance.
     */
    private val prerollsIntervalSec = playerConfiguration.prerollsIntervalSec
    private val catchupPrerollIntervalSec = playerConfiguration.catchupPrerollIntervalSec

    /**
     * A non-null value is what isAdPlaying reports as an ad in progress. It is replaced on every
     * windup and nulled only by clearCurrentAd here.
     */
    internal var midrollWindupCounterJob: Job? = null
    /**
     * Holds the one live SDK viewer and its slot type. changeCurrentAd releases the previous
     * viewer before replacing it, and stopCurrentAd uses the type to pick the finish callback.
     */
    internal var currentAd: CurrentAd? = null

    /**
     * -1 lets any non-negative broadcast timestamp pass the first check in startMidRollIfNeed.
     */
    internal var lastAdSlotEndTimestamp: Long = -1L
    /**
     * Stays 0 until updateMainContentBitrate is called, and that value is passed as the quality
     * cap for non-preroll Vast ads.
     */
    private var mainContentBitrateKbps = 0

    /**
     * Passed to each SDK builder as it is at build time. It is -1 if no playhead update has
     * arrived yet.
     */
    private var mediaPlayHeadTs: Long = -1
    private var epgProvider: EpgProvider? = null
    /**
     * These lateinit fields are set only by initializeSessionData. Calling any slot method before
     * it throws UninitializedPropertyAccessException as soon as one is read.
     */
    private lateinit var playerDataSource: PlayerDataSource
    private lateinit var adMustacheResolver: AdMustacheResolver
    private lateinit var adBracketResolver: AdBracketsResolver

    override fun initializeSessionData(
        epgProvider: EpgProvider?,
        playerDataSource: PlayerDataSource,
        adMustacheResolver: AdMustacheResolver,
        adBracketResolver: AdBracketsResolver
    ) {
        // Overwritten on every call, so the latest session's EPG and resolvers apply to ads built
        // afterwards. Ads built before keep what they captured.
        this.epgProvider = epgProvider
        this.playerDataSource = playerDataSource
        this.adMustacheResolver = adMustacheResolver
        this.adBracketResolver = adBracketResolver
    }

    override suspend fun tryShowPreRollSlot() {
        // A preroll inside the interval, or while ads are disallowed, ends the slot at once
        // without building an SDK.
        if (hasPrerollTimeout(prerollsIntervalSec) || isAdNotAllowed()) {
            callbacks.finishPreRollSlot()
            return
        }

        // Set only through onPlayStarted, so the finish callback learns whether playback was
        // attempted even when play throws afterwards.
        var wasPlayingAd = false
        try {
            showPreRoll(onPlayStarted = { wasPlayingAd = true })
        } catch (ce: CancellationException) {
            Loggi.i("AD_PREROLL_CANCELED")
        } catch (e: Exception) {
            // Any other failure is reported with whatever the current viewer knows about its
            // creative. If the viewer was never built, the SDK fields are null.
            trackCreativeError(mapCurrentAdToAdTrackingData(currentAd, AdType.PREROLL), e)
        } finally {
            callbacks.finishPreRollSlot(wasPlayingAd)
        }
    }

    // onPlayStarted is invoked right before playback begins, so the slot counts as played even if playback fails
    private suspend fun showPreRoll(onPlayStarted: () -> Unit) {
        // Building the viewer happens before any await, so currentAd already points at the preroll
        // SDK while creatives load.
        val ads = getAdsForPosition("preroll")
        changeCurrentAd(AdType.PREROLL, ads)

        // A null viewer means changeCurrentAd did not complete. The slot then ends with
        // wasPlayingAd false.
        val vtvAdSdkSync = currentAd?.viewer ?: return
        var adsExist = false

        val preRollsLengthSec = playerConfiguration.maxPrerollLengthSec
        // Only a configured maximum preroll length also limits loading time. Without it the await
        // has no timeout here beyond what the SDK applies.
        if (preRollsLengthSec != null) {
            val loadTime = withTimeoutOrNull(playerConfiguration.adPrerollsTimeoutSec * 1000L) {
                measureAdLoadingTime {
                    adsExist = vtvAdSdkSync.awaitPreRollAd()
                }
            }
            // Null comes back both on timeout and when the measurer itself returns null. Either
            // way adsExist is forced to false, even if the await had already set it.
            if (loadTime == null) {
                Loggi.d("Ad cancel with timeout")
                adsExist = false
            }
        } else {
            measureAdLoadingTime {
                adsExist = vtvAdSdkSync.awaitPreRollAd()
            }
        }

        if (adsExist.not()) return

        // Example: a 60 s maximum gives 60000 ms. With 45000 ms of preroll already played, 15000
        // ms remain and are passed to playAd. If 60000 ms or more have been played, nothing plays.
        // Without a maximum, the cap is Int.MAX_VALUE.
        val preRollsLengthMsec = preRollsLengthSec?.times(1000) ?: Integer.MAX_VALUE
        val remainingPrerollsMsec = preRollsLengthMsec - summaryPrerollTimeMsec
        if (remainingPrerollsMsec > 0) {
            onPlayStarted()
            vtvAdSdkSync.playAd(remainingPrerollsMsec)
        }
    }

    /**
     * Same flow as the preroll slot, but it uses the catchup interval and the catchup preference
     * key.
     */
    override suspend fun tryShowCatchupPreRollSlot() {
        if (hasCatchupPrerollTimeout(catchupPrerollIntervalSec) || isAdNotAllowed()) {
            callbacks.finishCatchupPreRollSlot()
            return
        }

        var wasPlayingAd = false
        try {
            showCatchupPreRoll(onPlayStarted = { wasPlayingAd = true })
        } catch (ce: CancellationException) {
            Loggi.i("AD_CATCHUP_PREROLL_CANCELED")
        } catch (e: Exception) {
            // Errors are tracked under AdType.PREROLL, not CATCHUP_PREROLL, even though the viewer
            // was built as a catchup preroll.
            trackCreativeError(mapCurrentAdToAdTrackingData(currentAd, AdType.PREROLL), e)
        } finally {
            callbacks.finishCatchupPreRollSlot(wasPlayingAd)
        }
    }

    private suspend fun showCatchupPreRoll(onPlayStarted: () -> Unit) {
        // Unlike the live preroll, this slot subtracts no summary time. Playback is capped only by
        // the catchup maximum length.
        val ads = getAdsForPosition("catchup_preroll")
        changeCurrentAd(AdType.CATCHUP_PREROLL, ads)

        val vtvAdSdkSync = currentAd?.viewer ?: return
        var adsExist = false

        val maxCatchupPrerollLengthSec = playerConfiguration.maxCatchupPrerollLengthSec
        if (maxCatchupPrerollLengthSec != null) {
            val loadTime = withTimeoutOrNull(playerConfiguration.catchupPrerollTimeoutSec * 1000L) {
                measureAdLoadingTime {
                    adsExist = vtvAdSdkSync.awaitCatchupPreRollAd()
                }
            }
            if (loadTime == null) {
                Loggi.d("Ad cancel with timeout")
                adsExist = false
            }
        } else {
            measureAdLoadingTime {
                adsExist = vtvAdSdkSync.awaitCatchupPreRollAd()
            }
        }

        if (adsExist.not()) return

        onPlayStarted()
        // Example: a 30 s maximum passes 30000L to playAd. With no maximum, Int.MAX_VALUE is
        // passed as a Long.
        vtvAdSdkSync.playAd((maxCatchupPrerollLengthSec?.times(1000) ?: Integer.MAX_VALUE).toLong())
    }

    override suspend fun tryShowPauseRollSlot() {
        // The viewer is built outside the try, so an exception while building it is neither
        // tracked nor followed by the finish callback.
        val ads = getAdsForPosition("pauseroll")
        changeCurrentAd(AdType.PAUSEROLL, ads)

        var wasPlayingAd = false
        try {
            showPauseRoll(onPlayStarted = { wasPlayingAd = true })
        } catch (ce: CancellationException) {
            Loggi.i("AD_PAUSEROLL_CANCELED")
        } catch (e: Exception) {
            trackCreativeError(mapCurrentAdToAdTrackingData(currentAd, AdType.PAUSEROLL), e)
        } finally {
            callbacks.finishPauseRollSlot(wasPlayingAd)
        }
    }

    private suspend fun showPauseRoll(onPlayStarted: () -> Unit) {
        // Pauserolls have no interval or timeout. The load is measured and awaited without a limit
        // set here.
        val vtvAdSdkSync = currentAd?.viewer ?: return

        var adsExist = false
        measureAdLoadingTime {
            adsExist = vtvAdSdkSync.awaitPauseRollAd()
        }

        // Ads being disallowed is checked only after loading, so creatives may already be fetched
        // when the slot is dropped.
        if (adsExist.not() || isAdNotAllowed()) {
            callbacks.finishPauseRollSlot()
            return
        }

        // releaseTvis is called only once a pauseroll is certain to play, right before playback.
        callbacks.releaseTvis()
        onPlayStarted()
        vtvAdSdkSync.playAd()
    }

    override suspend fun tryShowCatchupPauseRollSlot() {
        // Same flow as tryShowPauseRollSlot, with catchup positions, await and finish callbacks.
        val ads = getAdsForPosition("catchup_pauseroll")
        changeCurrentAd(AdType.CATCHUP_PAUSEROLL, ads)

        var wasPlayingAd = false
        try {
            showCatchupPauseRoll(onPlayStarted = { wasPlayingAd = true })
        } catch (ce: CancellationException) {
            // Unlike the other slot methods, this one prints the cancellation stack trace before
            // logging it.
            ce.printStackTrace()
            Loggi.i("AD_PAUSEROLL_CANCELED")
        } catch (e: Exception) {
            trackCreativeError(mapCurrentAdToAdTrackingData(currentAd, AdType.CATCHUP_PAUSEROLL), e)
        } finally {
            callbacks.finishCatchupPauseRollSlot(wasPlayingAd)
        }
    }

    private suspend fun showCatchupPauseRoll(onPlayStarted: () -> Unit) {
        val vtvAdSdkSync = currentAd?.viewer ?: return

        var adsExist = false
        measureAdLoadingTime {
            adsExist = vtvAdSdkSync.awaitCatchupPauseRollAd()
        }

        if (adsExist.not() || isAdNotAllowed()) {
            callbacks.finishCatchupPauseRollSlot()
            return
        }

        callbacks.releaseTvis()
        onPlayStarted()
        vtvAdSdkSync.playAd()
    }

    override fun startMidRollIfNeed(
        broadcastTimestampMs: Long,
        adInjections: List<AdInjection>,
        adType: AdType
    ) {
        // A broadcast time at or before the end of the last slot is ignored, which stops the same
        // injection from firing twice.
        if (lastAdSlotEndTimestamp >= broadcastTimestampMs) {
            Loggi.i(TAG, "AdInjection. lastAdSlotEndTimestamp >= broadcastTimestampMs")
            return
        }
        // Any windup job, even one not yet cleared after finishing, blocks a new midroll here.
        if (isAdPlaying()) {
            Loggi.i(TAG, "AdInjection. isAdvertPlayingNow()")
            return
        }
        Loggi.i(TAG, "AdInjection. Try take")

        // Injections are sorted with adInjectionStartOrder, and the first one whose preload window
        // covers the broadcast time wins. With preloadMidrollIntervalSec 10, the window passed is
        // 10000 ms.
        val newerAdInjection = adInjections.sortedWith(adInjectionStartOrder)
            .firstNotNullOfOrNull { adInjection ->
                val interval = playerConfiguration.preloadMidrollIntervalSec * 1000L
                adInjection.takeIf { it.itsTimeToPreload(broadcastTimestampMs, interval) }
            }

        // The injection's own upid is passed on. windupPreloadMidRoll also accepts one from
        // outside.
        newerAdInjection?.let { windupPreloadMidRoll(it, broadcastTimestampMs, it.upid, adType) }
    }

    override fun isAdPlaying(): Boolean = midrollWindupCounterJob != null

    override fun windupPreloadMidRoll(
        adInjection: AdInjection,
        broadcastTimestampMs: Long,
        upid: Int?,
        adType: AdType
    ) {
        // Cancelling first means at most one windup runs. A call made while one is active restarts
        // the midroll with the new injection.
        midrollWindupCounterJob?.cancel()
        // The action runs on IO as a child of the supervisor job, so its failure leaves the
        // manager scope alive.
        midrollWindupCounterJob = launch(Dispatchers.IO) {
            runMidRollWindup(adType, upid, adInjection, broadcastTimestampMs)
        }
    }

    /**
     * The action gets this manager, which is why currentAd, callbacks, the tracker and the helpers
     * it uses are internal.
     */
    private suspend fun runMidRollWindup(adType: AdType, upid: Int?, adInjection: AdInjection, broadcastTimestampMs: Long) =
        WindupPreloadMidRollAction(this, adType, upid, adInjection, broadcastTimestampMs).run()

    /** An ad request of the SDK goes to the statistics. */
    private fun processAdRequest(adData: AdData, adType: AdType) = trackCreativeRequest(adData, adType)

    /**
     * slotLengthSec defaults to 0. It reaches the builder only for MIDROLL slots.
     */
    @Suppress("LongParameterList")
    internal fun changeCurrentAd(
        adType: AdType,
        mappedAds: List<AdObject>,
        slotLengthSec: Long? = 0L,
        upid: Int? = null
    ) {
        // The old viewer is released before the new SDK is built, so two viewers never hold the
        // container at once.
        currentAd?.viewer?.release()
        val vtvAdSdkSync = makeVtvAdSdk(mappedAds, adType, slotLengthSec, upid)
        currentAd = CurrentAd(vtvAdSdkSync, adType)
    }

    override fun clearCurrentAd() {
        Loggi.i("PlayerAdManager+++", "Clearing current ad. Releasing viewer and cancelling windup job")
        // This does not call any finish callback. Callers that need the slot ended use
        // stopCurrentAd.
        currentAd?.viewer?.release()
        currentAd = null
        midrollWindupCounterJob?.cancel()
        midrollWindupCounterJob = null
    }

    override fun stopCurrentAd() {
        // With no current ad, the type is null and the else branch ends an undefined slot. Midroll
        // slots finish with a null argument.
        when (currentAd?.type) {
            AdType.PREROLL -> callbacks.finishPreRollSlot()
            AdType.MIDROLL, AdType.CATCHUP_MIDROLL -> callbacks.finishMidRollSlot(null)
            AdType.PAUSEROLL -> callbacks.finishPauseRollSlot()
            AdType.CATCHUP_PREROLL -> callbacks.finishCatchupPreRollSlot()
            AdType.CATCHUP_PAUSEROLL -> callbacks.finishCatchupPauseRollSlot()
            else -> callbacks.finishUndefinedSlot()
        }
    }

    override fun updateMainContentBitrate(bitrateKbps: Int) {
        this.mainContentBitrateKbps = bitrateKbps
    }

    override fun updateMediaPlayHeadTimestamp(timestampMs: Long) {
        this.mediaPlayHeadTs = timestampMs
    }

    override fun release() {
        Loggi.w("PlayerAdManager+++", "Releasing resources. Cancelling jobs and clearing current ad.")
        // Clearing comes first so the windup job is cancelled explicitly before the parent job
        // goes down.
        clearCurrentAd()
        adManagerJob.cancel()
        Loggi.i("PlayerAdManager+++", "PlayerAdManagerImpl resources released.")
    }

    // region =============== Declaration creation methods ===============

    @Suppress("LongParameterList")
    private fun makeVtvAdSdk(
        adObjects: List<AdObject>,
        adType: AdType,
        slotLengthSec: Long? = 0L,
        upid: Int? = null
    ): VtvAdSdkSync {
        // Modern ads with an empty URL are dropped here, so the SDK may get fewer ads than were
        // passed, or none.
        val ads = mapAdObjectsToSdkAds(adObjects, adType, upid)
        val sdkAdType = mapToSdkAdType(adType)
        // The wrapper is created before the builder because the block listener must capture it. It
        // only receives the built SDK afterwards.
        val vtvAdSdkSync = VtvAdSdkSync()
        val builder = VtvAdSdk.Builder(sdkAdType, ads, adContainerViewGroup)

        configureVtvAdSdkBuilder(builder, adType, slotLengthSec, vtvAdSdkSync)

        vtvAdSdkSync.vtvAdSdk = builder.build()

        return vtvAdSdkSync
    }

    private fun mapAdObjectsToSdkAds(adObjects: List<AdObject>, adType: AdType, upid: Int?): List<Ad> {
        return adObjects.mapNotNull { adObject ->
            when (adObject) {
                is AdObject.Modern -> createModernAd(adObject, adType)
                is AdObject.YandexInstream -> createYandexAd(adObject)
                is AdObject.Nsk -> createNskAd(adObject, adType, upid)
            }
        }
    }

    private fun createModernAd(adObject: AdObject.Modern, adType: AdType): Ad.Vast? {
        val vastUrlWithMustaches = prepareUrl(adObject.adServerUrl)
        // A creative is skippable unless its slot type is listed in the data source's disabled
        // positions.
        val isAdSkippable = playerDataSource.adSkipButtonDisabledPositions.run {
            contains(adType).not()
        }
        val gaid = playerConfiguration.googleAdId ?: GaidProvider.gaid
        // With the go-to warning off, every click is auto-confirmed by calling the handler with
        // true. With it on, no confirmation is set, and the SDK's own behaviour applies.
        val confirmation = if (playerDataSource.isAdGoToWarningEnabled) {
            null
        } else {
            { handler: (Boolean) -> Unit -> handler(true) }
        }

        // The URL is checked after mustache and bracket substitution, so an address that resolves
        // to empty is rejected and reported as an error.
        return if (vastUrlWithMustaches.isNotEmpty()) {
            Ad.Vast.Builder(vastUrlWithMustaches).apply {
                setIsAdSkippable(isAdSkippable)
                gaid?.let { setGoogleAdId(it) }
                vastViewOverlayProducer?.let { setOverlayProducer(it) }
                setUrlClickHandler(adPlayerSettings.onURLClick)
                confirmation?.let { setAdConfirmation(it) }
                setUserAgent(playerConfiguration.userAgent)
                setIsSoftwareRender(playerConfiguration.isSoftwareAdRender)
                setIsUseMultiVast(adPlayerSettings.isUseMultiVast)
                playerConfiguration.vastWrapperLimit?.let { setVastWrapperNestingLimit(it) }
                setAllowedAdvertDomains(playerConfiguration.allowedAdvertDomains)
                // Prerolls are capped by screen size, other types by the main content bitrate.
                if (adType == AdType.PREROLL) {
                    val metrics = DisplayMetrics()
                    val wm =
                        context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    wm.defaultDisplay.getMetrics(metrics)
                    val mWidthPixels = metrics.widthPixels
                    val mHeightPixels = metrics.heightPixels
                    val isPortrait = mHeightPixels > mWidthPixels
                    // In portrait the height is limited to a 16:9 frame fitting the screen width
                    val xSize = if (isPortrait) {
                        // Example: 1080x1920 portrait gives 1080 / 16 = 67 by integer division,
                        // then 67 * 9 = 603 px, a little under an exact 16:9 height. For 1920x1080
                        // landscape, the full 1080 height is used.
                        mWidthPixels / 16 * 9
                    } else {
                        mHeightPixels
                    }
                    setMaxCreativeQuality(null, mWidthPixels, xSize)
                } else {
                    setMaxCreativeQuality(mainContentBitrateKbps)
                }
            }.build()
        } else {
            trackCreativeError(
                adTrackingData = AdTrackingData(adType, vastUrlWithMustaches),
                error = IllegalArgumentException(ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL)
            )
            null
        }
    }

    private fun createYandexAd(adObject: AdObject.YandexInstream): Ad.Yandex {
        val id = adObject.yandexAdsNetworkPageId
        val categoryId = adObject.yandexAdsNetworkCategory
        val params = adMustacheResolver.prepareParamsList(adObject.yandexAdsNetworkParams)
        return Ad.Yandex.Builder(id, categoryId, params).build()
    }

    private fun createNskAd(adObject: AdObject.Nsk, adType: AdType, upid: Int?): Ad.Nsk {
        // The when has no else, so every AdType value is mapped. Catchup types share the live SDK
        // types.
        val nskAdType = when (adType) {
            AdType.PREROLL, AdType.CATCHUP_PREROLL -> NskAdType.PREROLL
            AdType.MIDROLL, AdType.CATCHUP_MIDROLL -> NskAdType.MIDROLL
            AdType.PAUSEROLL, AdType.CATCHUP_PAUSEROLL -> NskAdType.PAUSEROLL
        }
        // Device types are compared by their type field. Anything other than TV is sent as Mobile.
        val deviceType = if (DeviceUtils.getType(context).type == DeviceType.TV.type) {
            NskDeviceType.Tv
        } else {
            NskDeviceType.Mobile
        }
        // With no EPG provider or no current program, the program, season and category ids are
        // null.
        val program = epgProvider?.currentProgram
        val settings = NskSettings(
            bundleId = adObject.bundleId ?: MustacheUtils.applicationID,
            streamName = adObject.streamId ?: "",
            type = nskAdType,
            deviceType = deviceType,
            userAgent = playerConfiguration.userAgent,
            timeLimit = adObject.lmt.toString(),
            upid = upid,
            everestSettings = EverestSettings(
                channelId = playerConfiguration.channelSlug,
                cId = MustacheUtils.userId,
                sdkVersion = MustacheUtils.sdkVersion,
                viTvId = playerConfiguration.valvoroSlug,
                prId = program?.programIdContractor,
                ssId = program?.seasonIdContractor,
                caId = program?.categories?.joinToString(":") { it.categoryIdInContractorEpg },
                resolution = "186123"
            )
        )
        // The resolvers run in the same order as in prepareUrl: mustaches first, then brackets.
        // Both work on the same settings object before it reaches the builder.
        adMustacheResolver.prepareFields(settings)
        adBracketResolver.prepareFields(settings)
        Loggi.d("PlayerAdManager+++", "NskSettings: $settings")
        return Ad.Nsk.Builder(settings)
            .setIsDebugEnvironment(false)
            .apply {
                val gaid = playerConfiguration.googleAdId ?: GaidProvider.gaid
                gaid?.let { setGoogleAdId(it) }
            }
            .build()
    }

    private fun mapToSdkAdType(adType: AdType): Ad.Position {
        return when (adType) {
            AdType.PREROLL, AdType.CATCHUP_PREROLL -> Ad.Position.Preroll
            AdType.MIDROLL, AdType.CATCHUP_MIDROLL -> Ad.Position.Midroll
            AdType.PAUSEROLL, AdType.CATCHUP_PAUSEROLL -> Ad.Position.Pauseroll
        }
    }

    private fun configureVtvAdSdkBuilder(
        builder: VtvAdSdk.Builder,
        adType: AdType,
        slotLengthSec: Long?,
        vtvAdSdkSync: VtvAdSdkSync
    ) {
        Loggi.d("PlayerAdManager+++", "Configuring VtvAdSdk.Builder for adType: $adType")
        with(builder) {
            setIsTvPlayer(playerConfiguration.isTvPlayer)
            // The resolvers' parameters are read at build time, so a later initializeSessionData
            // does not change an SDK already built.
            setMustaches(adMustacheResolver.getParamsFormAdEngine())
            setBrackets(adBracketResolver.getParamsFormAdEngine())
            setAdOverlayTrackingListener(makeAdOverlayTrackingListener(adType))
            setAdProcessingListener(makeAdProcessingListener(adType))
            setAdsBlockListener(makeAdsBlockListener(adType, vtvAdSdkSync))
            setPreloadPolicy(
                when (adPlayerSettings.adQuartile) {
                    AdQuartile.FIRST -> VtvAdSdk.PreloadPolicy.FirstQuartile
                    AdQuartile.SECOND -> VtvAdSdk.PreloadPolicy.SecondQuartile
                    AdQuartile.THIRD -> VtvAdSdk.PreloadPolicy.ThirdQuartile
                }
            )
            setTimeoutPerCreative(playerConfiguration.maxAdLengthMsec)
            setMediaPlayHeadTs(mediaPlayHeadTs)
            setConnectionTimeouts(ConnectionTimeouts())
            // Example: an adLoadingTimeoutSec of 5 gives a 5000 ms SDK timeout. This one is
            // separate from the coroutine timeout in the preroll slots.
            setAdLoadingTimeoutMs(playerConfiguration.adLoadingTimeoutSec * 1000L)
            // Only live MIDROLL gets a slot length and a timeout-slot behaviour. CATCHUP_MIDROLL
            // does not.
            if (adType == AdType.MIDROLL) {
                slotLengthSec?.let { setSlotLength(it) }
                when (adPlayerSettings.midrollSlotDurationBehaviour) {
                    MidrollSlotDurationBehaviour.NEXT_LOAD ->
                        setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.NextLoad)

                    MidrollSlotDurationBehaviour.END_SLOT ->
                        setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.EndSlot)
                }
            }
        }
    }

    private fun makeAdsBlockListener(adType: AdType, vtvAdSdkSync: VtvAdSdkSync) = object : AdsBlockListener {
        override fun onAdRequest(adData: AdData) {
            // Request tracking is launched on the manager scope, so it is dropped once release()
            // has cancelled the job.
            launch { processAdRequest(adData, adType) }
        }

        override fun onAdsBlockStarted() {}

        override fun onAdPrepared(hasCreatives: Boolean) {
            // Prepared and completed events are forwarded to the same wrapper whose await and
            // playAd calls the slot methods make.
            vtvAdSdkSync.onPrepared(hasCreatives)
        }

        override fun onAdsBlockCompleted() {
            vtvAdSdkSync.onPlayed()
        }

        override fun onAdRequestError(vastUrl: String, error: Throwable) {
            // Request errors are tracked with the raw Vast URL the SDK reports. They do not end
            // the slot.
            trackCreativeError(
                adTrackingData = AdTrackingData(adType, vastUrl),
                error = error
            )
        }
    }

    private fun makeAdProcessingListener(adType: AdType): AdProcessingListener =
        AdProcessingListenerImpl(
            adType = adType,
            adManager = this
        )

    private fun makeAdOverlayTrackingListener(adType: AdType): AdOverlayTrackingListener {
        return object : AdOverlayTrackingListener {
            override fun onBuffering(isBuffered: Boolean) {
                callbacks.onAdOverlayBuffering(isBuffered)
            }

            override fun onSizeChanged(offsetX: Double, offsetY: Double, width: Double, height: Double) {}

            override fun onPlay() {
                Loggi.d("PlayerAdManager+++", "Click on play $adType advert")
            }

            override fun onTimeUpdate(secondsLeft: Int) {
                callbacks.onAdOverlayTimeUpdate(secondsLeft)
            }

            override fun onKeyPressed(keyCode: Int, event: KeyEvent) {
                callbacks.onKeyPressed(keyCode, event)
            }

            override fun onExpanded() {}
        }
    }

    // endregion =============== Declaration creation methods ===============

    internal data class CurrentAd(
        val viewer: VtvAdSdkSync,
        val type: AdType
    )

    // region =============== Tracking methods ===============

    internal suspend fun mapCurrentAdToAdTrackingData(
        ad: CurrentAd?,
        adType: AdType,
    ): AdTrackingData {
        /**
         * A null ad or viewer gives tracking data that carries only the type. The unlabelled
         * fields are always null, false and 0 here.
         */
        val sdk = ad?.viewer?.vtvAdSdk
        return AdTrackingData(
            adType,
            sdk?.getVastURL(),
            sdk?.getCreativeURL(),
            sdk?.getCreativeMimetype(),
            sdk?.getBannerId(),
            null,
            null,
            null,
            sdk?.getErid(),
            false,
            0,
            0
        )
    }

    /**
     * The statistics tracker measures (and reports) the loading time; without one it is only
     * measured. The block always runs, as the awaits set their results in it.
     */
    internal suspend fun measureAdLoadingTime(block: suspend () -> Unit): Long? {
        // Without a tracker, the SDK's own measuring helper runs the block.
        val tracker = valvoroStatisticTracker ?: return tv.valvoro.ads.utils.measureAdLoadingTime(block)
        return tracker.measureAdLoadingTime(block)
    }

    internal fun trackCreativeError(adTrackingData: AdTrackingData, error: Throwable) {
        // With no tracker configured, errors are silently dropped.
        valvoroStatisticTracker?.creativeError(adTrackingData, error)
    }

    // endregion =============== Tracking methods ===============

    private fun prepareUrl(url: String): String {
        // Mustaches are replaced first. Any bracket placeholders produced or left by that step are
        // resolved second.
        return url.run {
            adMustacheResolver.prepareUrl(this).run {
                adBracketResolver.prepareUrl(this)
            }
        }
    }

    internal fun getAdsForPosition(position: String): List<AdObject> {
        // EPG priority ignores the data source URLs entirely, and MAIN ignores the EPG.
        return when (playerConfiguration.adsPriority) {
            AdsPriority.EPG -> {
                val ads = mutableListOf<AdObject>()
                // With no EPG provider or no current ad, the result is an empty list. Only entries
                // of type ad_position whose position matches are kept, and null entries or ones
                // toAdObject cannot map are dropped.
                epgProvider?.currentAd
                    ?.filterNotNull()
                    ?.filter { it.type == "ad_position" }
                    ?.forEach {
                        val currentAds = it.ads.mapNotNull { adEntry ->
                            adEntry?.let { entry -> AdObject.toAdObject(entry) }
                        }
                        if (it.position == position) {
                            ads.addAll(currentAds)
                        }
                    }
                return ads
            }

            AdsPriority.MAIN -> {
                // The position strings match the ones the slot methods pass. Any other string
                // gives an empty list.
                when (position) {
                    "preroll" -> playerDataSource.preRollUrls
                    "pauseroll" -> playerDataSource.pauseRollUrls
                    "midroll" -> playerDataSource.midRollUrls
                    "catchup_preroll" -> playerDataSource.catchupPreRollsUrls
                    "catchup_pauseroll" -> playerDataSource.catchupPauseRollUrls
                    "catchup_midroll" -> playerDataSource.catchupMidRollUrls
                    else -> listOf()
                }
            }
        }
    }

    /**
     * Writes the wall-clock time that hasPrerollTimeout reads back under the same key.
     */
    internal fun updatePrerollLastShowedTime() {
        val calendarInstance = Calendar.getInstance()
        preferencesHelper.putLong(
            key = "last_preroll_showed_time",
            value = calendarInstance.timeInMillis
        )
    }

    /**
     * Kept under its own key, so catchup prerolls and live prerolls are throttled independently.
     */
    internal fun updateCatchupPrerollLastShowedTime() {
        val calendarInstance = Calendar.getInstance()
        preferencesHelper.putLong(
            key = "last_catchup_preroll_showed_time",
            value = calendarInstance.timeInMillis
        )
    }

    private fun hasPrerollTimeout(prerollsIntervalSecToUse: Int): Boolean {
        // Integer division truncates, for example 119999 ms gives 119 s.
        val diffInSec = (Calendar.getInstance().timeInMillis - preferencesHelper.getLong(
            key = "last_preroll_showed_time",
        )) / 1000

        Loggi.d("Preroll time difference: $diffInSec")
        Loggi.d("Preroll interval sec: $prerollsIntervalSecToUse")

        // True means the interval has not yet elapsed and the preroll must be skipped. Example: a
        // 600 s interval with 120 s elapsed gives 600 > 120, so the preroll is skipped. At 600 s
        // elapsed, it is shown.
        return prerollsIntervalSecToUse > diffInSec
    }

    private fun hasCatchupPrerollTimeout(prerollsIntervalSecToUse: Int): Boolean {
        val diffInSec = (Calendar.getInstance().timeInMillis - preferencesHelper.getLong(
            key = "last_catchup_preroll_showed_time",
        )) / 1000

        Loggi.d("Catchup preroll time difference: $diffInSec")
        Loggi.d("Catchup preroll interval sec: $prerollsIntervalSecToUse")

        // Same rule as hasPrerollTimeout, applied to the catchup key and interval.
        return prerollsIntervalSecToUse > diffInSec
    }

    companion object {
        /**
         * The log tag shared by the TAG-based log calls. Other calls pass the same text literally.
         */
        private const val TAG = "PlayerAdManager+++"

        private const val ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL = "Vast url is null or empty"

        private const val FOREGROUND_CHECK_TIMEOUT = 500L
    }

}
