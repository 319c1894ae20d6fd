/*
 * Coordinates in-stream ad breaks around content playback and tells an AdsManagerListener when to
 * show an ad player or go back to content. init must run first; until it does, every other public
 * method returns at once. The first start sets up a mid-roll ticker and plays a pre-roll or
 * resumes content; later starts go to resume. Ads are fetched through InrollLoader on the
 * application scope, then prepared and played on the main dispatcher. The loading coroutine,
 * pause, destroy and the exception handler all share adsInroll, instreamAdsPlayer and
 * isInrollPrepared.
 */
package ru.syvovio.client.player.ads

import android.view.View
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.feature_flags.data.AdsPayload

class YandexAdsManager @Inject constructor(
    @Application private val coroutineScope: CoroutineScope,
    private val inrollLoader: InrollLoader
) : AdsManager {

    private lateinit var contentId: String
    private lateinit var adsPayload: AdsPayload
    private lateinit var customInstreamView: InstreamAdView

    private var adsManagerListener: AdsManagerListener? = null

    private var midRollsTicker: MidRollsTicker? = null

    private var instreamAdsPlayer: InstreamAdsPlayer? = null
    private var inrollJob: Job? = null

    private var adsInroll: StatedInroll? = null

    private var isLaunched = false
    private var isManagerAlreadyStarted = false
    private var isPostRollTriggered = false
    private var isInrollPrepared = false

    private var initialized = false

    /**
     * If the loading coroutine throws, the ad is marked unprepared and the listener is told to
     * play content, so playback does not stall waiting for an ad.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        isInrollPrepared = false
        resumeVideo()
    }

    override fun init(contentId: String, adsPayload: AdsPayload, adView: View) {
        this.contentId = contentId
        this.adsPayload = adsPayload
        // The cast throws if the given view is not an InstreamAdView.
        customInstreamView = adView as InstreamAdView
        initialized = true
    }

    override fun isInitialized() = initialized

    override fun onContentPlayingChanged(isPlaying: Boolean) {
        if (!isInitialized()) return
        with(midRollsTicker) {
            if (this == null) return
            // The first playing event starts the ticker. Every later event passes the opposite of
            // isPlaying, so playing resumes the ticker and not playing pauses it.
            if (isPlaying && !isStarted()) start()
            else pausedWatchingVideo(!isPlaying)
        }
    }

    override fun onContentEnded() {
        if (!isInitialized()) return
        // The flag is set before any post-roll plays, so every resumeVideo call from then on
        // reports true to the listener.
        isPostRollTriggered = true
        if (adsPayload.postRoll.enabled) playInroll() else resumeVideo()
    }

    override fun setAdsManagerListener(listener: AdsManagerListener?) {
        adsManagerListener = listener
    }

    override fun start() {
        // The started flag stops repeated start calls until pause clears it.
        if (!isInitialized() || isManagerAlreadyStarted) return
        if (!isLaunched) launch() else resume()
        isManagerAlreadyStarted = true
    }

    override fun pause(isDestroyAdAllowed: Boolean) {
        if (!isInitialized()) return
        // A load that has not finished preparing is cancelled. A prepared ad is kept so that
        // resume can continue it.
        if (!isInrollPrepared) inrollJob?.cancel()
        // Destroying clears adsInroll, so the next playInroll reaches the else branch and loads a
        // new ad.
        if (isDestroyAdAllowed) {
            isInrollPrepared = false
            inrollJob?.cancel()
            adsInroll = null
            instreamAdsPlayer?.destroy()
            instreamAdsPlayer = null
        } else instreamAdsPlayer?.externalPause()
        with(midRollsTicker) {
            if (this?.isStarted() == true) pausedWatchingVideo(true)
        }
        isManagerAlreadyStarted = false
    }

    override fun destroy() {
        if (!isInitialized()) return
        midRollsTicker?.stop()
        instreamAdsPlayer?.destroy()
        inrollJob?.cancel()
    }

    private fun playInroll() {
        // A ready ad plays at once. One still preparing is ignored, so a second tick does not
        // start a parallel load. A null ad or any other state starts a new load.
        when (adsInroll?.state) {
            StatedInroll.State.READY_TO_SHOW -> {
                adsInroll?.play(customInstreamView)
            }
            StatedInroll.State.PREPARING -> return
            else -> prepareAndPlay()
        }
    }

    private fun resumeVideo() = adsManagerListener?.onPlayContent(isPostRollTriggered)

    private fun prepareAndPlay() {
        inrollJob = coroutineScope.launch(exceptionHandler) {
            val inroll = inrollLoader.getInroll(contentId)
            // Playing and preparing the ad happen on the main dispatcher.
            withContext(Dispatchers.Main) {
                if (inroll == null) {
                    resumeVideo()
                    return@withContext
                }
                adsInroll = StatedInroll(inroll)
                // Each preparation creates a new player and stores it in instreamAdsPlayer,
                // replacing the old reference.
                val prepareFlow = adsInroll!!.prepare(adsPlayerNewInstance() as InstreamAdPlayer, true)
                prepareFlow.collectLatest { state ->
                    when (state) {
                        StatedInroll.State.READY_TO_SHOW -> {
                            inroll.play(customInstreamView)
                            instreamAdsPlayer?.adPlayer?.let { player ->
                                adsManagerListener?.onPlayAds(player)
                            }
                            isInrollPrepared = true
                        }
                        // On end or error, content resumes and the ad state is cleared. The
                        // coroutine then cancels itself, which ends the collection.
                        StatedInroll.State.ENDED, StatedInroll.State.ERROR -> {
                            resumeVideo()
                            isInrollPrepared = false
                            adsInroll = null
                            instreamAdsPlayer?.destroy()
                            this@launch.cancel()
                        }
                        else -> return@collectLatest
                    }
                }
            }
        }
    }

    private fun adsPlayerNewInstance(): InstreamAdsPlayer {
        instreamAdsPlayer = InstreamAdsPlayer(customInstreamView.context)
        return instreamAdsPlayer!!
    }

    private fun launch() {
        // The ticker is created only when mid-rolls are enabled and the interval is above zero.
        if (adsPayload.midRolls.enabled && adsPayload.midRolls.intervalInSec > 0) {
            midRollsTicker =
                MidRollsTicker(coroutineScope, adsPayload.midRolls.intervalInSec) { playInroll() }
        }
        if (adsPayload.preRoll.enabled) {
            adsManagerListener?.onPreparingPreRoll()
            playInroll()
        } else resumeVideo()

        // Set after the first launch, so later start calls go to resume.
        isLaunched = true
    }

    private fun resume() {
        // A prepared ad is resumed and handed to the listener again. With no prepared ad, content
        // plays instead.
        if (isInrollPrepared) {
            instreamAdsPlayer?.let { player ->
                player.externalResume()
                player.adPlayer?.let { player ->
                    adsManagerListener?.onPlayAds(player)
                }
            }
        } else resumeVideo()
    }
}
