package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import java.net.CookieHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.entries.VLightConfig
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.DefaultValues
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.util.VLightUtils
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

@ValvoroDIViewModel
class ValvoroTVPlayerViewModel : ViewModel(), CompletionCallbacks {

    companion object {
        internal const val TAG = "ViewModel +++"

        private const val VLIGHT_REQUEST_DELAY_MS = 60_000L
    }

    private var vlightTokenFromArgs: String? = null

    internal lateinit var apiMustacheResolver: ApiMustacheResolver

    private lateinit var viewModelScope: CoroutineScope

    private lateinit var applicationContext: Context

    var valvoroTVPlayer: ModernValvoroTVPlayer? = null
        internal set

    private var currentActualConfigUrl: String? = null

    private var dvrStartPositionMs: Long? = null

    private var playerSetupFullJob: Job? = null

    private var reserveFlagCheckerJob: Job? = null

    private lateinit var trackerManager: StatisticTrackerManager

    private lateinit var _isPictureInPicture: AtomicBoolean

    private lateinit var rawInitialConfigUrlFromArgs: String

    private lateinit var contentModeManager: ContentModeManager

    internal lateinit var externalListeners: ValvoroTVPlayerFragmentListeners

    var videoPanelPresenter: VideoPanelPresenter? = null

    fun getConfiguration() {
        Log.d(TAG, "VM: getConfiguration call from fragment")

        // A new call replaces any setup still in flight, so two setups never race to set
        // currentActualConfigUrl.
        cancelPlayerSetupFullJob()

        playerSetupFullJob = viewModelScope.launch {
            val config = VLightUtils.getAndDecodeToken(vlightTokenFromArgs, apiMustacheResolver)

            val result = getActualUrlConfigFromVLight(config)

            // With no URL from VLight, the raw config URL from the arguments is used.
            val url = result.url ?: rawInitialConfigUrlFromArgs

            currentActualConfigUrl = url

            Log.d(TAG, "VM: currentActualConfigUrl: $url, calling getConfigurationFromUrl")

            getConfigurationFromUrl(url)

            // The reserve loop starts only after the first config request, so it never switches
            // before initial setup.
            setupReserveFlagJob(config)
        }
    }

    fun pipModeChanged(isPip: Boolean) {
        _isPictureInPicture.set(isPip)
        trackerManager.setPipMode(isPip)
        valvoroTVPlayer?.apply {
            setIsInPictureOnPicture(isPip)
            stopAdIfNeed()
        }
    }

    fun userSelectedNewQuality(quality: Quality) {
        // With no player there is nothing to apply and nothing is saved.
        val player = valvoroTVPlayer ?: return

        // Quality is saved only when the player accepts it, so a rejected quality is not restored
        // later.
        if (player.setQuality(quality)) {
            QualityUtils.saveToSharedPreferences(quality)
        } else {
            Loggi.w(TAG, "VM: Failed to set new quality $quality on player")
        }
    }

    fun stopPlayer() {
        contentModeManager.setMode(ContentMode.Idle)
        releasePlayer()
    }

    fun pausePlayer() {
        videoPanelPresenter?.pause()
    }

    fun clearTracking() {
        trackerManager.clearTracker()
    }

    /**
     * Jobs are cancelled before the player is released so no pending callback or switch reaches a
     * released player.
     */
    fun release() {
        dvrStartPositionMs = null
        contentModeManager.setMode(ContentMode.Idle)
        clearLivePauseState()
        releaseEpgProvider()
        cancelActiveCalls()
        cancelBufferingTimeoutCheckerJob()
        cancelBeforeForceCappingCheckJob()
        cancelForceCappingCheckerJob()
        cancelReserveFlagCheckerJob()
        cancelPlayerSetupFullJob()
        releasePlayer()
    }

    private fun setupRetrofit(): Retrofit {
        return RetrofitOkHttpClient.getClient(
            applicationContext,
            getPlayerConfiguration().connectTimeout,
            getPlayerConfiguration().readTimeout
        )
    }

    private fun setupReserveFlagJob(vLightConfig: VLightConfig?) {
        // Cancelled first so only one polling loop exists; a null config leaves no loop running.
        cancelReserveFlagCheckerJob()

        if (vLightConfig == null) return

        // Polls every 60 s (VLIGHT_REQUEST_DELAY_MS); the first request happens only after the
        // first delay, since getConfiguration has already resolved the URL.
        reserveFlagCheckerJob = viewModelScope.launch {
            while (isActive) {
                delay(VLIGHT_REQUEST_DELAY_MS)

                // Cancellation during delay throws, so this check covers a cancel that lands
                // between wake-up and the request.
                if (!isActive) break

                val result = getActualUrlConfigFromVLight(vLightConfig)

                // Если получен новый URL - переключаемся
                val newUrl = result.url

                // Switches only when the beat asks for it and the URL differs from the one in use;
                // repeated beats with the same URL cause no reload.
                if (result.needToSwitch && newUrl != null && currentActualConfigUrl != newUrl) {
                    // Updated before the switch so a later beat with the same URL is ignored even
                    // while the switch is still running.
                    currentActualConfigUrl = newUrl

                    // switchConfigUrl runs on the main thread; the polling loop itself stays on
                    // the dispatcher of viewModelScope.
                    withContext(Dispatchers.Main) {
                        switchConfigUrl(newUrl)
                    }
                }
            }
        }
    }

    private fun processError(errorId: ErrorId?, individualErrorCode: String?) {
        Log.e(
            TAG,
            "VM_CompletionCallbacks processError, errorId = $errorId," +
                    " individualErrorCode = $individualErrorCode"
        )

        val code: VideoPlayer.ErrorCode = extractErrorCode(errorId)

        // Listeners are called on the main thread, since processError may run on a background
        // thread.
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onErrorValvoroTVPlayer(
                "Live Stream Info ErrorType",
                code
            )

            externalListeners.errorHandler?.handleError(errorId, individualErrorCode)
        }
    }

    private fun extractErrorCode(errorId: ErrorId?): VideoPlayer.ErrorCode {
        return when (errorId) {
            // Config failures map to REMOTE_CONFIG, TLS and socket failures to NETWORK; anything
            // else, including null, counts as LIVE_STREAM.
            ErrorId.REMOTE_CONFIG_NULL,
            ErrorId.REMOTE_CONFIG_ERROR_RESPONSE -> VideoPlayer.ErrorCode.REMOTE_CONFIG

            ErrorId.SSL_ERROR_HANDSHAKE,
            ErrorId.SOCKET_EXCEPTION -> VideoPlayer.ErrorCode.NETWORK

            else -> VideoPlayer.ErrorCode.LIVE_STREAM
        }
    }

    private suspend fun getActualUrlConfigFromVLight(
        vLightConfig: VLightConfig?
    ): VLightUtils.FetchVLightBeatResult {
        val fetchPostResult = VLightUtils.getActualUrl(vLightConfig)

        // A beat that asks to switch but carries no URL falls back to the initial config URL from
        // the arguments, so the reserve loop can return to the primary source.
        return if (fetchPostResult.url == null && fetchPostResult.needToSwitch) {
            VLightUtils.FetchVLightBeatResult(rawInitialConfigUrlFromArgs, true)
        } else {
            fetchPostResult
        }
    }

    private fun setupCookieHandler() {
        // Compared by identity so the shared cookie manager is set once and not replaced on each
        // call.
        if (CookieHandler.getDefault() !== DefaultValues.DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DefaultValues.DEFAULT_COOKIE_MANAGER)
        }
    }

}
