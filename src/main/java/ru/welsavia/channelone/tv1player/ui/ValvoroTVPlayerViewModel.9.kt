package ru.welsavia.channelone.tv1player.ui

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.StreamInfoProvider
import ru.welsavia.channelone.tv1player.api.model.LiveStreamResult
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.epg.EpgApiListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.InternalEpgListener
import ru.welsavia.channelone.tv1player.epg.model.EpgInitialData
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.exceptions.StreamException
import ru.welsavia.channelone.tv1player.player.LiveStreamInfoResolver
import ru.welsavia.channelone.tv1player.player.ModernValvoroTVPlayer
import ru.welsavia.channelone.tv1player.player.PlayerDataSourceMapper
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragmentListeners
import ru.welsavia.channelone.tv1player.player.callbacks.CompletionCallbacks
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.player.model.mapper.GeoInfoMapper
import ru.welsavia.channelone.tv1player.util.DrmUtils
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.vitrinatv.di_annotations.ValvoroDIViewModel

@ValvoroDIViewModel
class ValvoroTVPlayerViewModel : ViewModel(), CompletionCallbacks {

    private var valvoroTVPlayer: ModernValvoroTVPlayer? = null

    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null

    private var currentStreamInfoProvider: StreamInfoProvider? = null

    private var epgProvider: EpgProvider? = null

    private val contentModeManager: ContentModeManager

    private var drmInfo: DrmInfo? = null
    private var geoInfo: GeoInfo? = null

    private var isRestoring = false

    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null
    private lateinit var retrofit: Retrofit
    private val videoPlayer: VideoPlayer
    private val viewModelScope: CoroutineScope
    val state: StateFlow<ViewModelState>
    private val _uiEvents: MutableSharedFlow<PlayerUiEvent>
    private val _needToShowPreRoll: AtomicBoolean
    private val _needToShowCatchupPreRoll: AtomicBoolean
    private val _isHidden: AtomicBoolean
    private val _currentProgram: MutableStateFlow<Program?>
    val currentProgram: StateFlow<Program?>
    private var vodPrograms: List<Program>
    private var externalListeners: ValvoroTVPlayerFragmentListeners
    private val secondaryApiErrorListener: SecondaryApiErrorListener

    private fun startPlayer(autoPlayback: Boolean, isError: Boolean = false) {
        // Runs first so that drmInfo matches the stream chosen for this start; a stream that needs
        // no DRM resets it to null instead of reusing the previous value.
        initDrmInfo()

        // Cleared before the player starts, so a later Success result computes autoPlayback from
        // isPlayAfterInit alone.
        isRestoring = false

        val sourceInfo = try {
            val actualStream = getActualStream()

            // A null stream or null source info throws IllegalArgumentException, which is not
            // caught here and propagates to the caller; only an exhausted URL queue is turned into
            // an ErrorId.LS error.
            actualStream?.getSourceInfo(isError)
                ?: throw IllegalArgumentException("No stream data")
        } catch (e: EmptyUrlsQueueException) {
            processError(ErrorId.LS, null)

            return
        }

        val playerLiveDataSource = PlayerDataSourceMapper.mapDataToLivePlayerDataSource(
            sourceInfo,
            drmInfo,
            getPlayerConfiguration(),
            autoPlayback,
            geoInfo,
            orbitDependentlyDataSource,
            secondaryApiErrorListener,
            _needToShowPreRoll.get(),
            _needToShowCatchupPreRoll.get()
        )

        // Streaming primitive path params tracking.
        trackStreamPathParamsUpdate(Uri.parse(sourceInfo.stream.url).query)

        valvoroTVPlayer?.selectedQuality = QualityUtils.getFromSharedPreferences()

        valvoroTVPlayer?.start(playerLiveDataSource, _isHidden.get(), epgProvider)

        // External listeners are called on the main dispatcher; the UI event is emitted on the
        // scope's default dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            externalListeners.valvoroTVPlayerListener.onInitValvoroTVPlayer(valvoroTVPlayer)
        }

        viewModelScope.launch {
            _uiEvents.emit(PlayerUiEvent.HideValvoroWelcomeMessage)
        }
    }

    fun startPlayer() {
        // The public overload starts nothing directly; it only moves the current content type to
        // PREPARED.
        videoPlayer.setState(videoPlayer.contentType.copyWithState(VideoPlayer.State.PREPARED))
    }

    private fun initDrmInfo() {
        if (getActualStream()?.isNeedDrmInfo == true) {
            generateDrmInfo()
        } else {
            drmInfo = null
        }
    }

    private fun generateDrmInfo() {
        // Only an UnsupportedDrmException is caught; drmInfo then keeps whatever value it had
        // before.
        try {
            drmInfo = DrmInfo(
                DrmUtils.DrmScheme.WIDEVINE.schemeName,
                getPlayerConfiguration().apiSecureUrl,
                arrayOfNulls(0), false
            )
        } catch (e: UnsupportedDrmException) {
            e.printStackTrace()
        }
    }

    private suspend fun requestLiveStreamInfo() {
        // A balancer is passed only in Vod mode, and it is null when the program has no vod data.
        val vodBalancer = if (contentModeManager.currentMode is ContentMode.Vod) {
            val vod = (contentModeManager.currentMode as ContentMode.Vod).program.vod
            vod?.balancer
        } else {
            null
        }

        // When there is no provider, nothing is requested and no result ever arrives.
        currentStreamInfoProvider?.requestLiveStreamInfo(contentModeManager.currentMode, vodBalancer)
            ?.collect {
                when (it) {
                    is LiveStreamResult.Loading -> Unit
                    is LiveStreamResult.Error -> {
                        // Only Live mode drops the provider after an error; in Dvr or Vod mode it
                        // is kept.
                        if (contentModeManager.currentMode is ContentMode.Live) {
                            currentStreamInfoProvider = null
                        }

                        // One generated code is passed both to tracking and to processError, so
                        // the tracked event and the reported error can be matched.
                        val errorCode = IdHelper.generateErrorCode()

                        trackMainContentPlaybackError(
                            message = StringUtils.createErrorTitle(it.error),
                            exception = StreamException("Stream balancer config fetch error"),
                            errorCode = errorCode,
                            errorId = it.error
                        )

                        processError(it.error, errorCode)
                    }

                    is LiveStreamResult.SecondaryApiRequestHttpError -> {
                        secondaryApiErrorListener.onRequestHttpErrorCode(it.httpErrorCode, it.apiUrl, it.e)
                    }

                    is LiveStreamResult.SecondaryApiParseResponseError -> {
                        secondaryApiErrorListener.onParseResponseError(it.apiUrl, it.e)
                    }

                    is LiveStreamResult.Success -> {
                        // Geo info is taken from the section that matches the current mode; a Dvr
                        // or Vod mode whose section is null leaves geoInfo null.
                        geoInfo = when (contentModeManager.currentMode) {
                            is ContentMode.Idle, is ContentMode.Live -> GeoInfoMapper.mapToGeoInfo(it.data.live)

                            is ContentMode.Dvr -> it.data.dvr?.let { dvr ->
                                GeoInfoMapper.mapToGeoInfo(dvr)
                            }

                            is ContentMode.Vod -> it.data.vod?.let { vod ->
                                GeoInfoMapper.mapToGeoInfo(vod)
                            }
                        }

                        // The resolver is built once from the first successful result, using
                        // srcOrder, oneUrlMaxTries and initialBitrate; later results only refresh
                        // its data through updateWith.
                        if (liveStreamInfoResolver == null) {
                            liveStreamInfoResolver = LiveStreamInfoResolver(it.data, getPlayerConfiguration().srcOrder, getPlayerConfiguration().oneUrlMaxTries, getPlayerConfiguration().initialBitrate)
                        } else {
                            liveStreamInfoResolver?.updateWith(it.data)
                        }

                        // While restoring, playback never auto-starts, even when isPlayAfterInit
                        // is set.
                        startPlayer(!isRestoring && getPlayerConfiguration().isPlayAfterInit)
                    }
                }
            }
    }

    private fun initEpgProvider(epgUrl: String?) {
        // A null EPG URL leaves any existing provider running.
        if (epgUrl == null) return
        
        // The old provider is released before the new one is built, so two providers never deliver
        // updates at the same time.
        releaseEpgProvider()

        val epgApiListener = object : EpgApiListener {
            override fun onEpgApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?) {
                secondaryApiErrorListener.onRequestHttpErrorCode(httpErrorCode, apiUrl, e)
            }

            override fun onEpgApiParseResponseError(apiUrl: String, e: Throwable?) {
                secondaryApiErrorListener.onParseResponseError(apiUrl, e)
            }
        }

        val internalEpgListener = object : InternalEpgListener {
            override fun onProgramsUpdate() {
                if (getPlayerConfiguration().isVodEnabled) {
                    vodPrograms = getVodPrograms()

                    viewModelScope.launch {
                        vodSlider.refreshVodOnProgramsUpdate()
                    }
                }

                val program = epgProvider?.currentProgram

                // The current program is only published in Live mode, so the program being watched
                // in other modes is not overwritten.
                if (program != null && contentModeManager.currentMode == ContentMode.Live) {
                    _currentProgram.value = program
                }
            }

            override fun newProgramStarted(program: Program) {
                Log.d(TAG, "newProgramStarted, state = ${valvoroTVPlayer?.state}")

                // A paused live player keeps showing the program it was paused on.
                if (contentModeManager.currentMode == ContentMode.Live && valvoroTVPlayer?.state != VideoPlayer.State.PAUSED) {
                    _currentProgram.value = program
                }

                // The external listener is always called on the main dispatcher, even when the
                // Live and paused checks above skip the update.
                viewModelScope.launch(Dispatchers.Main) {
                    externalListeners.valvoroTVPlayerListener.onNewProgramStarted(getCurrentProgramInfo(), getCurrentPlayerState())
                }

                viewModelScope.launch {
                    vodSlider.refreshAfterProgramStart()
                }

                if (getPlayerConfiguration().isVodEnabled) {
                    vodPrograms = getVodPrograms()

                    viewModelScope.launch {
                        vodSlider.updateVodProgramsAfterStart()
                    }
                }
            }

            override fun onTvisUrlChanged() {
                // A new TVIS url is available: (re)start the service unless
                // the player is in NULL or STOPPED state.
                valvoroTVPlayer?.let { player ->
                    val state = player.state
                    // The TVIS service is not started for a player that is NULL or STOPPED; it is
                    // started only once playback has been set up.
                    if (state != VideoPlayer.State.NULL && state != VideoPlayer.State.STOPPED) {
                        player.startTvisServiceIfNeed()
                    }
                }
            }
        }

        epgProvider = EpgProvider(
            epgInitialData = EpgInitialData(
                epgUrl = epgUrl,
                epgApiRequestRepeatSec = getPlayerConfiguration().epgApiRequestRepeatSec,
                epgRefreshRepeatSec = getPlayerConfiguration().epgRefreshRepeatSec
            ),
            programsUpdateListener = internalEpgListener,
            epgApiListener = epgApiListener,
            retrofit = retrofit
        )
    }

    companion object {
        private const val TAG = "ViewModel"
    }
}
