/*
 * Wires the inflated layout to the view model. onCreate builds the view model and starts loading
 * the configuration only on a fresh start or while loading is still under way. onCreateView
 * inflates the controls layout that the host chose. onViewCreated sets up the controls and starts
 * collectors for view-model output, configuration state and the shared VOD bus, all in the view
 * lifecycle scope. handlePlayerUiEvent turns each PlayerUiEvent into a view or dialog change.
 * onStop and onStart hide and resume the player around backgrounding, and onDestroyView ends cast
 * discovery and playback.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.StyledPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.valvoro.tvis.views.TvisContainerView
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.api.entries.CafSender
import ru.welsavia.channelone.tv1player.api.entries.Watermark
import ru.welsavia.channelone.tv1player.cast.ChromeCastIsAvailableListener
import ru.welsavia.channelone.tv1player.cast.ChromeCastService
import ru.welsavia.channelone.tv1player.di.DIManager
import ru.welsavia.channelone.tv1player.di.component.AppComponent
import ru.welsavia.channelone.tv1player.dialog.ErrorDialogBuilder
import ru.welsavia.channelone.tv1player.dialog.SelectQualityDialogBuilder
import ru.welsavia.channelone.tv1player.dialog.WarningDialogBuilder
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.welsavia.channelone.tv1player.player.model.PlayerUiEvent
import ru.welsavia.channelone.tv1player.player.model.WarningId
import ru.welsavia.channelone.tv1player.ui.ContentMode
import ru.welsavia.channelone.tv1player.ui.RecordedBroadcastsView
import ru.welsavia.channelone.tv1player.ui.ValvoroTVPlayerViewModel
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory
import ru.welsavia.channelone.tv1player.ui.ViewModelState
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.VodStateBus
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView

/**
 * The live player screen: the picture, the controls from the configured layout, the ad and
 * interactive containers and the recorded broadcasts list. Made by PlayerLiveFragmentBuilder; the
 * view model does the work, this fragment shows its state and events.
 */
class ValvoroTVPlayerFragment : BaseFragment() {

    /**
     * Filled by the injection call in onCreate, before the view model is created from it.
     */
    internal lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created in onCreate. The isInitialized checks let the listener setters and currentProgram be
     * used before then.
     */
    internal lateinit var viewModel: ValvoroTVPlayerViewModel

    /**
     * Root of the host-chosen controls layout, cast in onCreateView. A layout with any other root
     * type fails there with ClassCastException.
     */
    internal lateinit var liveStreamVideoPanel: LiveStreamControlsView
    internal lateinit var playerContainer: ViewGroup
    internal lateinit var tvisContainer: TvisContainerView
    internal var simpleExoPlayerView: StyledPlayerView? = null
    private lateinit var recordedBroadcastsView: RecordedBroadcastsView
    private lateinit var blackoutMessage: TextView
    private lateinit var watermarkView: TextView

    /**
     * Taken when the fragment object is constructed, so it counts from creation, not from view
     * creation or playback start.
     */
    internal val playerInitStartTime = System.currentTimeMillis()

    /**
     * Default action when buffering resumes: close any open dialog.
     */
    internal var onBufferingResume: (() -> Unit)? = { dismissDialogIfExist() }
    /**
     * Default action on buffering timeout: show the no-first-play warning with a retry button.
     */
    internal var onBufferingTimeout: (() -> Unit)? = { showNoFirstPlayWarning() }

    internal var cafSender: CafSender? = null
    /**
     * Cancelled in onDestroyView together with the cast service release.
     */
    internal var cafScannerJob: Job? = null
    internal var chromeCastService: ChromeCastService? = null
    /**
     * Starts as a no-op lambda, so callers can invoke it without null checks.
     */
    var chromeCastIsAvailableListener: ChromeCastIsAvailableListener = ChromeCastIsAvailableListener { }
    internal val chromeCastStateChangedListener: OnChromeCastStateChangedListener = ChromeCastStateListener(this)

    /**
     * Tied to the view lifecycle. Reading it while no view exists throws, and work launched here
     * is cancelled when the view is destroyed.
     */
    internal val coroutineScope: CoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    /**
     * Listeners set before the view model exists are kept here and handed over in onCreate.
     */
    private var listeners = ValvoroTVPlayerFragmentListeners()
    /**
     * Set in onStop and cleared in onStart, so the very first onStart never calls resume.
     */
    private var isStopped = false

    /**
     * The programme the player shows; empty before the EPG is known.
     */
    val currentProgram: Program
        get() = if (this::viewModel.isInitialized) viewModel.getCurrentProgram() else Program.emptyProgram()

    /**
     * Stores the listener for a view model that may not exist yet and forwards it at once if it
     * does. The two setters below follow the same pattern.
     */
    fun setValvoroTVPlayerListener(listener: ValvoroTVPlayerListener) {
        listeners = listeners.copy(valvoroTVPlayerListener = listener)
        if (this::viewModel.isInitialized) viewModel.setExternalValvoroTVPlayerListener(listener)
    }

    fun setOnSubtitlesAvailableListener(listener: OnSubtitlesAvailableListener?) {
        listeners = listeners.copy(onSubtitlesAvailableListener = listener)
        if (this::viewModel.isInitialized) viewModel.setExternalOnSubtitlesAvailableListener(listener)
    }

    fun setPlayerStateListener(listener: OnStateChangedListener?) {
        listeners = listeners.copy(playerStateListener = listener)
        if (this::viewModel.isInitialized) viewModel.setExternalPlayerStateListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the factory used to build the view model is filled by
        // it.
        DIManager.getComponent<AppComponent>().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[ValvoroTVPlayerViewModel::class.java]
        // Hands over any listeners that were set before onCreate.
        viewModel.setExternalListeners(listeners)
        viewModel.notifyRestorationState(savedInstanceState != null)
        // After a restore, the retained view model keeps its state. Only if it was still Loading,
        // for example after a rotation during the config request, is the configuration set up and
        // requested again.
        if (savedInstanceState == null || viewModel.state.value == ViewModelState.Loading) {
            viewModel.setupConfiguration(arguments)
            viewModel.getConfiguration()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_valvoro_tv_player, container, false)
        simpleExoPlayerView = root.findViewById(R.id.valvoro_player_view)
        playerContainer = root.findViewById(R.id.valvoro_ad_container)
        tvisContainer = root.findViewById(R.id.valvoro_tvis_container)
        recordedBroadcastsView = root.findViewById(R.id.valvoro_recorded_broadcasts)
        blackoutMessage = root.findViewById(R.id.valvoro_blackout_message)
        watermarkView = root.findViewById(R.id.valvoro_watermark)
        val controlsContainer: FrameLayout = root.findViewById(R.id.valvoro_controls_container)
        // The layout id comes from the configuration set up in onCreate. attachToRoot is false, so
        // inflate returns the layout's own root, which is then cast and added by hand.
        liveStreamVideoPanel = inflater.inflate(
            viewModel.playerConfiguration.resLiveStreamControls, controlsContainer, false
        ) as LiveStreamControlsView
        controlsContainer.addView(liveStreamVideoPanel)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val configuration = viewModel.playerConfiguration
        liveStreamVideoPanel.apply {
            setIsTvPlayer(configuration.isTvPlayer)
            setIsEnabledRequestFocus(configuration.isEnabledRequestFocus)
            setProgressBarVisibility(configuration.isProgressBarVisible)
            setProgramTitleIsVisible(configuration.isProgramTitleVisible)
            setSeekbarListener { viewModel.onTimelineSeek(it) }
            setGoLiveClickListener { viewModel.switchToLive() }
        }
        // Fires on every layout pass of the player view and passes height before width.
        simpleExoPlayerView?.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            viewModel.onPlayerViewSizeChanged(v.height, v.width)
        }

        // Observers start only here, after every view field has been assigned, because their
        // handlers touch those views.
        ViewModelObserver(this).observe(viewLifecycleOwner.lifecycleScope)
        viewLifecycleOwner.lifecycleScope.launch {
            // collect does not return while the flow is live, so each flow gets its own launch to
            // avoid blocking the others.
            viewModel.state.collect(RemoteConfigStateCollector(this@ValvoroTVPlayerFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            VodStateBus.vodState.collect { state ->
                when (state) {
                    is VodState.SelectedProgramChanged -> {
                        // The list is hidden before the source changes, both for a chosen
                        // programme and for the return to live.
                        recordedBroadcastsView.visibility = View.GONE
                        viewModel.startVodPlayback(state.program, true)
                    }
                    VodState.ReturnToLive -> {
                        recordedBroadcastsView.visibility = View.GONE
                        viewModel.switchToLive()
                    }
                    // Nothing to do here; Empty is also the value posted back after any other
                    // state is handled.
                    VodState.VodListClosed, VodState.Empty -> Unit
                }
                // The bus replays its last state to new collectors; once handled, a later player
                // must not start this choice again.
                if (state != VodState.Empty) VodStateBus.postVodState(VodState.Empty)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // True only after an onStop, so resume runs only on a return from the background.
        if (isStopped) {
            isStopped = false
            viewModel.resumePlayerFromBackground()
        }
    }

    override fun onStop() {
        // Set before hiding, so the next onStart knows a resume is due.
        isStopped = true
        viewModel.setPlayerHiddenState(true)
        viewModel.hidePlayerForBackground()
        super.onStop()
    }

    override fun onDestroyView() {
        // Dialogs are closed before the view goes. The scanner job and the cast service are
        // stopped, and the field is nulled so a later startCastDiscovery does not release the old
        // service again.
        dismissDialogIfExist()
        cafScannerJob?.cancel()
        chromeCastService?.release()
        chromeCastService = null
        // Playback ends with the view, even though the view model may outlive it.
        viewModel.stopPlayer()
        super.onDestroyView()
    }

    /**
     * Touches views and calls requireContext, so it must run on the main thread while the fragment
     * is attached and its view exists.
     */
    internal fun handlePlayerUiEvent(event: PlayerUiEvent) {
        when (event) {
            is PlayerUiEvent.ContentModeChanged -> updateCatchupUiElements(event.contentMode)
            is PlayerUiEvent.AdClick -> openUrl(event.url)
            PlayerUiEvent.ShowRecordedBroadcasts -> {
                // Clears a disabled mark left by CatchupIsUnAvailable before showing the fresh
                // list.
                recordedBroadcastsView.releaseProgramIsDisabled()
                recordedBroadcastsView.setPrograms(viewModel.getVodPrograms())
                recordedBroadcastsView.visibility = View.VISIBLE
            }
            is PlayerUiEvent.ShowErrorDialog -> showDialogSafely(
                ErrorDialogBuilder(requireContext(), event.errorId, event.individualErrorCode)
                    .setOnRetryClickButton { viewModel.retryPlayerSetup() }
                    .setOnExitClickButton { if (event.isCloseActivityWhenNegative) activity?.finish() }
                    .build()
            )
            is PlayerUiEvent.ShowWarningDialog -> showDialogSafely(
                WarningDialogBuilder(
                    requireContext(),
                    event.messageIfNoFirstPlayOrAdText.orEmpty(),
                    getString(R.string.liveplayer_warning_button)
                ).setOnClickButton(event.primaryAction).build()
            )
            // Shows the same list but marked disabled; a later ShowRecordedBroadcasts clears that
            // mark.
            PlayerUiEvent.CatchupIsUnAvailable -> {
                recordedBroadcastsView.setPrograms(viewModel.getVodPrograms())
                recordedBroadcastsView.setProgramIsDisabled()
                recordedBroadcastsView.visibility = View.VISIBLE
            }
            is PlayerUiEvent.DisableStreamPlayerUi -> {
                liveStreamVideoPanel.disable()
                // The controls are disabled in both cases; the flag only decides whether the
                // spinner shows.
                if (event.showProgressBar) liveStreamVideoPanel.showLoading() else liveStreamVideoPanel.hideLoading()
            }
            PlayerUiEvent.EnableStreamPlayerUi -> liveStreamVideoPanel.enable()
            PlayerUiEvent.ShowProgressBar -> liveStreamVideoPanel.showLoading()
            is PlayerUiEvent.ShowQualityDialog -> showDialogSafely(
                SelectQualityDialogBuilder(requireContext(), event.availableQualities)
                    .setSelectedQuality(event.currentQuality)
                    .setOnClickOkButton { viewModel.userSelectedNewQuality(it) }
                    .build()
            )
            PlayerUiEvent.DismissDialog -> dismissDialogIfExist()
            PlayerUiEvent.FinishActivity -> activity?.finish()
            // This screen takes no action for this event.
            PlayerUiEvent.NexVodProgram -> Unit
            is PlayerUiEvent.UpdateMuteState -> liveStreamVideoPanel.showMuteState(event.isMuted)
            is PlayerUiEvent.UpdatePrograms -> recordedBroadcastsView.setPrograms(event.programs)
            is PlayerUiEvent.BlackoutStart -> {
                // The default text shows only when the event asks for it; otherwise the blackout
                // leaves the message view as it was.
                if (event.isNeedDefaultBlackoutMessage) blackoutMessage.visibility = View.VISIBLE
            }
            is PlayerUiEvent.BlackoutFinish -> {
                if (event.isNeedHideBlackoutMessage) blackoutMessage.visibility = View.GONE
            }
            // Uses the same text view as the blackout message, so this hides a blackout message
            // too.
            PlayerUiEvent.HideValvoroWelcomeMessage -> blackoutMessage.visibility = View.GONE
        }
    }

    /**
     * Live shows the live edge: no "live" button; catch-up modes offer the way back to live.
     */
    internal fun updateCatchupUiElements(contentMode: ContentMode) {
        // Example: a seekable Dvr shows the live and watch-from-beginning buttons. Vod shows live
        // but never watch-from-beginning. Any other mode shows no live button, and
        // watch-from-beginning appears only if seekable.
        val isSeekable = viewModel.isSeekBarInteractiveEnable()
        liveStreamVideoPanel.showLiveButton(contentMode is ContentMode.Dvr || contentMode is ContentMode.Vod)
        liveStreamVideoPanel.setWatchFromBeginningButtonVisible(isSeekable && contentMode !is ContentMode.Vod)
        liveStreamVideoPanel.setSeekBarInteractive(isSeekable)
    }

    internal fun startCastDiscovery(cafSender: CafSender?) {
        // The previous service is released first, so repeated calls leave at most one discovery
        // running.
        chromeCastService?.release()
        // A null sender, a null appId or an empty appId leaves no service at all.
        chromeCastService = cafSender?.appId?.takeIf { it.isNotEmpty() }?.let { appId ->
            ChromeCastService(requireContext(), appId).apply {
                startDiscovery {
                    // Each discovery callback reports the current player state, or NULL while no
                    // player exists.
                    chromeCastStateChangedListener.onStateChanged(
                        viewModel.valvoroTVPlayer?.state ?: VideoPlayer.State.NULL
                    )
                }
            }
        }
    }

    internal fun initWatermark(watermark: Watermark?) {
        val text = watermark?.text
        // Shown only when enabled with non-empty text; a null watermark, a disabled one or empty
        // text hides the view.
        if (watermark?.isEnabled == true && !text.isNullOrEmpty()) {
            watermarkView.text = text
            watermarkView.visibility = View.VISIBLE
        } else {
            watermarkView.visibility = View.GONE
        }
    }

    /**
     * Only started, prepared and paused count; every other state, NULL included, gives false.
     */
    internal fun isStateCorrectForChromeCast(state: VideoPlayer.State): Boolean = when (state) {
        VideoPlayer.State.STARTED,
        VideoPlayer.State.PREPARED,
        VideoPlayer.State.PAUSED -> true
        else -> false
    }

    /**
     * Goes through handlePlayerUiEvent, so this warning shows like any other; its button reruns
     * the player setup.
     */
    private fun showNoFirstPlayWarning() {
        handlePlayerUiEvent(
            PlayerUiEvent.ShowWarningDialog(
                warningId = WarningId.NO_FIRST_PLAY_OR_AD,
                primaryAction = { viewModel.retryPlayerSetup() },
                messageIfNoFirstPlayOrAdText = viewModel.playerConfiguration.messageIfNoFirstPlayOrAdText
            )
        )
    }

    private fun openUrl(url: String) {
        // If no app can open the link, startActivity throws ActivityNotFoundException, which is
        // logged and dropped; any other exception still propagates.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Loggi.w("AD_CLICK", "No activity for $url")
        }
    }
}
