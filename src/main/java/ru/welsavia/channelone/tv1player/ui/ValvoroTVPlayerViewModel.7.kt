package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.providers.SocdemProvider
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.ui.VideoPlayer.ContentType
import ru.welsavia.channelone.tv1player.ui.VideoPlayer.State
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.ConfigParser.ParserResult
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.UrlModifier
import ru.vitrinatv.di_annotations.ValvoroDIViewModel
import java.util.concurrent.CancellationException

@ValvoroDIViewModel
public class ValvoroTVPlayerViewModel : ViewModel(),
    CompletionCallbacks {

    private val configParser: ConfigParser

    private val applicationContext: Context

    private val videoPlayer: VideoPlayer

    internal val _state: MutableStateFlow<ViewModelState>

    private val viewModelScope: CoroutineScope

    private var playerSetupFullJob: Job? = null

    private var reserveFlagCheckerJob: Job? = null

    private var forceCappingCheckerJob: Job? = null

    internal var beforeForceCappingCheckJob: Job? = null

    private var bufferingTimeoutCheckerJob: Job? = null

    private var currentStreamInfoProvider: StreamInfoProvider? = null

    private var currentOrbitInfoProvider: OrbitInfoProvider? = null

    private lateinit var retrofit: Retrofit

    internal val apiMustacheResolver: ApiMustacheResolver

    internal var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private fun getConfigurationFromUrl(rawRemoteConfigUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var url: String
            // New session and PR values are generated before the URL is resolved, so the mustache
            // placeholders in this request get the fresh values.
            MustacheUtils.regenerateSessionId()
            MustacheUtils.regeneratePR()
            val correctUrl = apiMustacheResolver.createValidUrl(rawRemoteConfigUrl)
            val resultWithSdkVersion = UrlModifier.addSdkVersionToUrl(correctUrl)
            // The URL is parsed first with the SDK version added; any non-Finish result triggers a
            // second parse of the plain URL, and only that second result decides which error is
            // reported.
            val parseResultUrlWithSdkVersion = configParser.parse(resultWithSdkVersion, apiMustacheResolver)
            // Falls back to the URL without the SDK version when the first attempt does not succeed
            val parserResult = if (parseResultUrlWithSdkVersion is ParserResult.Finish) {
                // The URL that actually produced the config is kept and passed to
                // applyRemoteConfig.
                url = resultWithSdkVersion
                parseResultUrlWithSdkVersion
            } else {
                url = correctUrl
                configParser.parse(correctUrl, apiMustacheResolver)
            }
            val config: JsonRpcResult
            when (parserResult) {
                is ParserResult.IncorrectUrlError -> {
                    processError(ErrorId.API0IU, null)
                    return@launch
                }

                is ParserResult.ParserError -> {
                    processError(ErrorId.API0DE, null)
                    return@launch
                }

                is ParserResult.NetworkError -> {
                    processError(ErrorId.API0NW, null)
                    return@launch
                }

                is ParserResult.Finish -> {
                    config = parserResult.config
                }
            }

            try {
                val remoteConfig = config.result?.config
                // A successful parse without a config in the result is treated as a data error,
                // the same as a parser error.
                if (remoteConfig == null) {
                    processError(ErrorId.API0DE, null)
                }
                if (remoteConfig != null) {
                    // The config is applied on the main thread because the parsing above runs on
                    // the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        applyRemoteConfig(remoteConfig, url, remoteConfig)
                    }
                }
            } catch (ce: CancellationException) {
                Loggi.e("CANCELLED_INIT", ce)
            } catch (e: Exception) {
                Loggi.e("GET_REMOTE_CONFIG_ERROR ", e)
                processError(ErrorId.API0NW, null)
            }
        }
    }

    internal fun setupForceCappingCheckerJob(forcedCappingConfigUrl: String?, reloadMsec: Long) {
        // The earlier checker is cancelled even when the new URL is null, so passing null turns
        // force-capping checks off.
        cancelForceCappingCheckerJob()
        if (forcedCappingConfigUrl == null) return
        forceCappingCheckerJob = viewModelScope.launch {
            checkForceCapping(forcedCappingConfigUrl, reloadMsec)
        }
    }

    internal fun setupBufferingTimeoutChecker(timeout: Int) {
        // Any previous checker is cancelled first, so at most one buffering checker runs and a
        // restart resets the start time.
        cancelBufferingTimeoutCheckerJob()
        bufferingTimeoutCheckerJob = viewModelScope.launch {
            var isBufferingTimeout = false
            val startMsec = System.currentTimeMillis()
            while (isActive) {
                if (valvoroTVPlayer?.state != State.PREPARING && valvoroTVPlayer?.state != State.NULL) {
                    // While the player is past preparing but neither started nor showing an
                    // advert, this continues without the delay below, so the loop spins until the
                    // state changes or the job is cancelled.
                    if (valvoroTVPlayer?.state !is State.STARTED && valvoroTVPlayer?.contentType !is ContentType.ADVERT) continue
                    // Playback or an advert has started: stop checking and report a resume after a timeout
                    if (isBufferingTimeout) {
                        _state.value = ViewModelState.BufferingResume
                    }
                    break
                }
                // The timeout event fires at most once per checker; for example, with timeout 5000
                // and a start at 1000 ms, BufferingTimeout is emitted on the first tick after 6000
                // ms, and BufferingResume follows only if playback later starts.
                if (!isBufferingTimeout && System.currentTimeMillis() > startMsec + timeout) {
                    isBufferingTimeout = true
                    _state.value = ViewModelState.BufferingTimeout
                }
                delay(1000L)
            }
        }
    }

    private fun cancelActiveCalls() {
        cancelActiveLiveStreamInfoProviderCall()
        cancelActiveOrbitInfoProviderCall()
    }

    /**
     * The active call is cancelled before the reference is dropped so that a late response cannot
     * reach this view model.
     */
    private fun cancelActiveLiveStreamInfoProviderCall() {
        currentStreamInfoProvider?.cancelActiveCall()
        currentStreamInfoProvider = null
    }

    private fun cancelActiveOrbitInfoProviderCall() {
        currentOrbitInfoProvider = null
    }


    private fun cancelBufferingTimeoutCheckerJob() {
        bufferingTimeoutCheckerJob?.cancel()
        bufferingTimeoutCheckerJob = null
    }

    private fun cancelReserveFlagCheckerJob() {
        reserveFlagCheckerJob?.cancel()
        reserveFlagCheckerJob = null
    }

    private fun cancelPlayerSetupFullJob() {
        playerSetupFullJob?.cancel()
        playerSetupFullJob = null
    }

    internal fun cancelBeforeForceCappingCheckJob() {
        beforeForceCappingCheckJob?.cancel()
        beforeForceCappingCheckJob = null
    }

    private fun cancelForceCappingCheckerJob() {
        forceCappingCheckerJob?.cancel()
        forceCappingCheckerJob = null
    }

    private fun releasePlayer() {
        // The UI state is reset before the player is stopped and dropped.
        videoPlayer.setState(ContentType.NULL(State.NULL))
        valvoroTVPlayer?.stop()
        valvoroTVPlayer = null
    }

    internal suspend fun updateSocdem(isStart: Boolean) {
        val socdem = playerConfiguration.socdem
        val socdemUrl = socdem.apiUrl

        // Socdem data is requested only when both the API URL and the token are non-empty;
        // otherwise the call does nothing.
        if (!socdemUrl.isNullOrEmpty() && !socdem.token.isNullOrEmpty()) {
            SocdemProvider.updateSocdemData(
                applicationContext,
                socdem,
                socdemUrl,
                isStart,
                retrofit,
                apiMustacheResolver,
                playerConfiguration.epgId,
                trackerForLegacyIntegration
            )
        }
    }

}
