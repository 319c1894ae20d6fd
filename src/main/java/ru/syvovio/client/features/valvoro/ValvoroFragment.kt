/*
 * Shows a list of channels and live translations next to a timeline, and plays the selected entry
 * in a child player fragment that is swapped into a fixed container. The view model drives the
 * screen: its state flow fills the list or shows the loading, empty and error views, and its
 * selected-item flow replaces the player. Its favorites and authorization flows feed a favorites
 * button. The fullscreen, favorites and mute buttons live inside the player fragment's own view,
 * so they are looked up only after a child-fragment lifecycle callback reports that this view
 * exists. The timeline and the list share one current time: moving the timeline updates the
 * adapter, and scrolling the list moves the timeline and updates the adapter.
 */
package ru.syvovio.client.features.valvoro

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dev.androidbroadcast.vbpd.viewBindingFragment

import java.time.OffsetDateTime

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onEach

import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.player.PlayerLiveFragmentBuilder
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.welsavia.channelone.tv1player.player.ValvoroTvPlayerApi
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.syvovio.client.R
import ru.syvovio.client.analytics.events.ScreenViewEvent
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.databinding.FragmentValvoroBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.videoplayer.FullscreenService
import ru.syvovio.client.features.videoplayer.OrientationService
import ru.syvovio.client.features.videoplayer.stream.PlayerAudioController
import ru.syvovio.client.features.videoplayer.stream.PlayerVolumeStore
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerFragment
import ru.syvovio.client.features.valvoro.adapter.ValvoroChannelsAdapter
import ru.syvovio.client.features.valvoro.adapter.ValvoroListItem
import ru.syvovio.client.model.Settings
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread
import ru.syvovio.client.player.cast.CastManager
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.view.ToggleImageView
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideSharedViewModel

/**
 * The layout is chosen once at construction: takeIf yields the tablet layout only when
 * Utils.isTablet() is true, otherwise null, and the elvis falls back to the phone layout.
 */
class ValvoroFragment :
    BaseFragment(R.layout.fragment_valvoro_tablet.takeIf { Utils.isTablet() } ?: R.layout.fragment_valvoro) {

    companion object {
        /**
         * Every player fragment is added under this tag, and replace removes whatever fragment is
         * currently in the container first.
         */
        private const val PLAYER_TAG = "player_tag"
        /**
         * Used both as the analytics screen name and as the source passed to the stream player and
         * the favorites manager.
         */
        private const val SCREEN_NAME = "Valvoro"
    }

    // The binding is usable only while the view exists, between onViewCreated and onDestroyView.
    private val viewBinding by viewBindingFragment(FragmentValvoroBinding::bind)

    @Inject
    lateinit var audioController: PlayerAudioController
    @Inject
    lateinit var playerVolumeStore: PlayerVolumeStore
    @Inject
    lateinit var fullscreenService: FullscreenService
    @Inject
    lateinit var orientationService: OrientationService
    @Inject
    lateinit var rootHelper: RootHelper

    private lateinit var adapter: ValvoroChannelsAdapter
    // Set on every selection and read only by enterFullscreen to decide the orientation lock.
    private var isVerticalStream: Boolean = false

    lateinit var viewModel: ValvoroViewModel

    // Cached from the view model flows, so buttons created later can show the current favorite and
    // authorization state.
    private var isSelectedFavorite = false
    private var isAuthorized = false
    // These stay null until a player fragment's view has been created, and they are reassigned for
    // each new player.
    private var buttonFullscreen: ToggleImageView? = null
    private var muteButton: ToggleImageView? = null
    private var imageFavorites: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before the base class
        // and the rest of this method use them.
        Injector.rootComponent().inject(this)
        super.onCreate(savedInstanceState)
        viewModel = provideSharedViewModel(ValvoroViewModel::class.java)

        setTitle(R.string.title_valvoro)

        // An oid of zero or less becomes null, so the view model gets no specific item. For
        // example, oid = 0 gives null and leaves the mute state untouched.
        val argOid = getLongFromArgument("oid").takeIf { it > 0 }
        val argLink = getStringFromArgument("link")
        // The flag is inverted: a true "save_state" argument means playback should not start
        // automatically.
        val argShouldPlay = !getBooleanFromArgument("save_state")
        viewModel.init(argOid, argLink, argShouldPlay)

        if (argOid != null) {
            // opened for a specific item: play with sound
            playerVolumeStore.setMuted(false)
        }

        // The adapter is created with the fragment rather than the view, so it outlives view
        // recreation. This is why onDestroyView detaches it from the recycler.
        adapter = ValvoroChannelsAdapter(
            currentTime = OffsetDateTime.now(),
            onChannelClickedListener = viewModel::channelClicked,
            onTranslationClickedListener = viewModel::translationClicked,
            onScrolledToTimeListener = ::onScrolledToTime,
            onLoadValvoroSchedule = viewModel::loadValvoroSchedule,
            onLoadNtvSchedule = viewModel::loadNtvSchedule,
            coroutineScope = lifecycleScope,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootHelper.disableCastMiniController()
        initRecycler()
        initTimeline()

        // The loading view is shown before any collector starts, so it stays visible until the
        // first state arrives.
        loadingStart()
        // Every collector is launched with the view lifecycle owner, so it is tied to the current
        // view and not to the fragment.
        viewModel.state
            .onEach(::applyState)
            .launchWhenStarted(viewLifecycleOwner)
        viewModel.selectedItem
            .onEach(::selectItem)
            .launchWhenStarted(viewLifecycleOwner)
        viewModel.isSelectedItemFavorites
            .onEach {
                isSelectedFavorite = it
                syncFavoriteButtonState()
            }
            .launchWhenStarted(viewLifecycleOwner)
        viewModel.isAuthorized
            .onEach { isAuthorized = it }
            .launchWhenStarted(viewLifecycleOwner)

        // repeatOnLifecycle runs the block each time the view reaches STARTED and cancels it when
        // the view stops.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.startPollingTranslations()
            }
        }

        // Before a player view exists muteButton is null, and the update is skipped;
        // initMuteButton then reads the current mute value itself.
        playerVolumeStore.isMutedFlow()
            .onEach {
                muteButton?.updateViewIfNeeded(it)
            }
            .launchWhenStarted(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching lets the longer-lived adapter drop its link to the destroyed RecyclerView.
        viewBinding.recycler.adapter = null
        // Restores the cast mini controller that onViewCreated disabled.
        rootHelper.enableCastMiniController()
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered in onStart and removed in onStop. The button receives the
        // inverse of the expanded flag.
        fullscreenService.setFullscreenListener { isExpanded -> buttonFullscreen?.updateViewIfNeeded(!isExpanded) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.reloadFavorites()
    }

    override fun onStop() {
        // Fullscreen is left before super.onStop, so the screen never stays expanded after this
        // fragment stops.
        fullscreenService.exitFullscreen()
        fullscreenService.removeFullscreenListener()
        super.onStop()
    }

    override fun getFragmentType(): Screen = Screen.VALVORO

    override fun onShowedAsTab() {
        super.onShowedAsTab()
        Injector.appComponent().analyticsTrackerRouter().routeEvent(ScreenViewEvent(SCREEN_NAME))
    }

    private fun initRecycler() {
        val divider = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.divider_tv_list_horizontal)?.let {
            divider.setDrawable(it)
        }
        viewBinding.recycler.addItemDecoration(divider)
        // Keeps up to 50 off-screen rows bound, so scrolling back does not rebind them.
        viewBinding.recycler.setItemViewCacheSize(50)
        viewBinding.recycler.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recycler.adapter = adapter
    }

    private fun initTimeline() {
        // The timeline range comes from the view model constants, which the adapter's times should
        // fall within.
        viewBinding.timeline.init(ValvoroViewModel.TIMELINE_DATE_START, ValvoroViewModel.TIMELINE_DATE_END)
        viewBinding.timeline.setOnTimelineChangedListener { onTimelineChanged(it) }
    }

    // The one-shot callback is registered before the new player is committed, so it catches that
    // player's view creation and rebinds the controls to it. Each selection registers its own
    // callback.
    private fun selectItem(item: ValvoroListItem) {
        // player controls exist only once the player fragment view is created
        doOnceWhenFragmentCreated(ValvoroTVPlayerFragment::class.java, StreamPlayerFragment::class.java) {
            initFullscreenButton(it.requireView())
            initFavoritesButton(it.requireView(), item)
            initMuteButton(it.requireView())
        }

        when (item) {
            is ValvoroListItem.ValvoroChannel -> {
                selectValvoroChannel(item)
            }
            is ValvoroListItem.NtvChannel -> {
                selectNtvChannel(item)
            }
            is ValvoroListItem.Translation -> {
                selectTranslation(item)
            }
            else -> {
                // Reached for any ValvoroListItem subclass other than the three handled above;
                // nothing is played.
                L.e("Selected unknown item: $item")
            }
        }
    }

    private fun selectValvoroChannel(channel: ValvoroListItem.ValvoroChannel) {
        // Channels are always treated as horizontal; only translations read the orientation from
        // their live thread.
        isVerticalStream = false
        viewBinding.textTvChannelTitle.text = channel.title
        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.player_container_view,
                initValvoroPlayer(channel.config, channel.vLight),
                PLAYER_TAG,
            )
            commit()
        }
    }

    private fun selectNtvChannel(channel: ValvoroListItem.NtvChannel) {
        isVerticalStream = false
        viewBinding.textTvChannelTitle.text = channel.title
        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.player_container_view,
                initNtvPlayer(channel.liveThread, channel.link.orEmpty()),
                PLAYER_TAG,
            )
            commit()
        }
    }

    private fun selectTranslation(channel: ValvoroListItem.Translation) {
        // Remembered for the fullscreen decision: a vertical live stream is later locked to
        // portrait.
        isVerticalStream = channel.liveThread.isVertLive()
        viewBinding.textTvChannelTitle.text = channel.channelTitle
        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.player_container_view,
                initNtvPlayer(channel.liveThread, channel.link),
                PLAYER_TAG,
            )
            commit()
        }
    }

    private fun initFullscreenButton(view: View) {
        // If the player layout has no fullscreen view, the field becomes null and fullscreen
        // changes no longer update any button.
        buttonFullscreen = view.findViewById<ToggleImageView?>(R.id.fullscreen)?.also {
            it.toggleListener = { toggleFullscreenDialog() }
        }
    }

    private fun initFavoritesButton(view: View, item: ValvoroListItem) {
        view.findViewById<ImageView?>(R.id.favorites)?.let {
            imageFavorites = it
            syncFavoriteButtonState()
            imageFavorites?.setOnClickListener {
                // The click captures the id of the item selected when the player was created; the
                // next selection installs a new listener.
                toggleFavoritesButton(item.id)
            }
        }
    }

    private fun initMuteButton(view: View) {
        muteButton = view.findViewById<ToggleImageView?>(R.id.mute)?.also {
            it.updateViewIfNeeded(playerVolumeStore.isMuted())
        }
        // The safe call skips wiring when the player layout has no mute view.
        muteButton?.toggleListener = { audioController.toggleMute() }
    }

    private fun toggleFavoritesButton(id: Long) {
        // Only unauthorized users are taken out of fullscreen before the favorites call;
        // authorized users stay expanded.
        if (!isAuthorized && fullscreenService.fullscreenEnabled) {
            fullscreenService.exitFullscreen()
        }
        Injector.appComponent().favoriteManager().addOrRemove(this, ContentType.CHANNEL, id, SCREEN_NAME)
    }

    private fun syncFavoriteButtonState() {
        // The icon follows the cached flag, so it is correct whether the flag or the button
        // arrives first.
        val drawableRes = if (isSelectedFavorite) R.drawable.ic_favorites_at_player_a_ else R.drawable.ic_favorites_at_player_
        imageFavorites?.setImageResource(drawableRes)
    }

    private fun initNtvPlayer(liveThread: NtLiveThread, shareLink: String): StreamPlayerFragment {
        return StreamPlayerFragment.createInstance(liveThread, SCREEN_NAME, shareLink)
    }

    private fun initValvoroPlayer(configUrl: String, vlight: String): ValvoroTVPlayerFragment {
        // Any active cast session is ended before a Valvoro player is built.
        CastManager.endSessionIfNeeded()

        val builder = PlayerLiveFragmentBuilder().apply {
            setCloseFragmentWhenExitPressed(false)
            isValvoroLogoVisible(false)
            isPlayingInBackground(false)
            isProgramTitleVisible(false)
            addCustomControlsResource(R.layout.layout_player_valvoro_controller)
            buildWithRemoteConfig(configUrl)
            setVlight(vlight)
        }
        // The !! throws if the builder produced no fragment.
        val player: ValvoroTVPlayerFragment = builder.result!!
        // Once the player API is ready, subtitles are configured and a state listener is
        // installed. Each later state change then re-syncs DVR visibility and audio.
        player.getValvoroTvPlayerApiWhenReady { playerApi ->
            player.applySubtitlesState(playerApi)

            player.doOnValvoroPlayerStateChanged { playerState ->
                player.syncValvoroDvrState()
                playerApi.syncAudioState(playerState)
            }
        }

        return player
    }

    private fun applyState(state: ValvoroViewModel.State) = when (state) {
        is ValvoroViewModel.State.Loading -> loadingStart()
        is ValvoroViewModel.State.Unavailable -> loadingEmptyData(R.string.valvoro_unavailable)
        is ValvoroViewModel.State.Error -> loadingFail()
        is ValvoroViewModel.State.Success -> {
            // The callback runs after the new list has been applied, so the scroll to the top sees
            // the new items.
            adapter.submitList(state.items) {
                viewBinding.recycler.scrollToPosition(0)
            }
            loadingFinish()
        }
    }

    private fun toggleFullscreenDialog() {
        if (fullscreenService.fullscreenEnabled) {
            fullscreenService.exitFullscreen()
        } else {
            enterFullscreen()
        }
    }

    private fun enterFullscreen() {
        val playerContainer = viewBinding.playerContainerView
        fullscreenService.enterFullscreen(playerContainer)
        // A vertical stream locks portrait; any other stream unlocks orientation so that rotation
        // is allowed.
        if (isVerticalStream) {
            orientationService.lockPortraitOrientation()
        } else {
            orientationService.unlockOrientation()
        }
    }

    private fun onTimelineChanged(time: OffsetDateTime) {
        adapter.setCurrentTime(time)
    }

    private fun onScrolledToTime(time: OffsetDateTime) {
        // Posting defers the timeline scroll to the view's message queue, while the adapter is
        // updated at once.
        viewBinding.timeline.post { viewBinding.timeline.smoothScrollToTimeSilently(time) }
        adapter.setCurrentTime(time)
    }

    private fun loadingStart() {
        // The android.R.id.empty view serves as the loading placeholder; loadingProcess comes from
        // the base fragment.
        viewBinding.root.findViewById<View>(android.R.id.empty).isVisible = true
        loadingProcess()
    }

    private fun loadingFinish() {
        viewBinding.root.findViewById<View>(android.R.id.empty).isVisible = false
    }

    private fun ValvoroTVPlayerFragment.doOnValvoroPlayerStateChanged(block: (VideoPlayer.State) -> Unit) {
        setPlayerStateListener(object : OnStateChangedListener {
            override fun onStateChanged(state: VideoPlayer.State, contentType: VideoPlayer.ContentType) {
                L.i("ValvoroPlayerStateChanged: $state")
                // The content type from the player is ignored; only the state is forwarded.
                block(state)
            }
        })
    }

    private fun ValvoroTVPlayerFragment.applySubtitlesState(playerApi: ValvoroTvPlayerApi) {
        // The setting is applied through view.post on the view's thread. If the player has no view
        // at that moment, nothing is applied.
        getRussianSubtitlesWhenReady { subtitle ->
            view?.post {
                // The setting is read when subtitles become available. The subtitle passed on may
                // be null when no "ru" track exists.
                when (Settings.getInst().subtitlesEnabled) {
                    true -> playerApi.enableSubtitles(subtitle)
                    false -> playerApi.disableSubtitles()
                }
            }
        }
    }

    private fun ValvoroTVPlayerFragment.getValvoroTvPlayerApiWhenReady(onReady: (ValvoroTvPlayerApi) -> Unit) {
        setValvoroTVPlayerListener(object : SimpleValvoroTVPlayerListener {
            override fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?) {
                // A null API never reaches onReady, so none of the subtitle or state setup
                // happens.
                valvoroTVPlayer?.let(onReady)
            }
        })
    }

    private fun ValvoroTVPlayerFragment.getRussianSubtitlesWhenReady(onReady: (subtitle: Subtitle?) -> Unit) {
        setOnSubtitlesAvailableListener(object : OnSubtitlesAvailableListener {
            override fun onSubtitlesAvailable(subtitles: List<Subtitle>) {
                // Picks the first subtitle whose label is exactly "ru", or null when none matches.
                onReady(subtitles.find { it.label == "ru" })
            }
        })
    }

    private fun ValvoroTVPlayerFragment.syncValvoroDvrState() {
        // The current program is read on every state change, so the DVR controls follow program
        // switches.
        val isDvr = currentProgram.isDvrEnabled
        L.i("syncValvoroDvrState: isDvr = $isDvr")
        // When the controller layout has no layout_dvr view, the DVR flag is only logged.
        view?.findViewById<View>(R.id.layout_dvr)?.let { dvr ->
            dvr.isVisible = isDvr
        }
    }

    private fun ValvoroTvPlayerApi.syncAudioState(playerState: VideoPlayer.State) {
        // Only STARTED and STOPPED change audio handling; every other state leaves it as it is.
        when (playerState) {
            VideoPlayer.State.STARTED -> {
                audioController.start(this)
            }
            VideoPlayer.State.STOPPED -> {
                audioController.stop()
            }
            else -> { }
        }
    }

    // Runs the action for the first child fragment whose created view matches any of the given
    // classes, then unregisters. If no such fragment appears, the callback stays registered.
    private fun doOnceWhenFragmentCreated(
        vararg targets: Class<out Fragment>,
        action: (Fragment) -> Unit,
    ) {

        val listener = FragmentViewCreatedListener { callbacks, target ->
            targets.forEach {
                // The first matching class triggers the action; the return ends the loop so the
                // action runs only once per event.
                if (it.isInstance(target)) {
                    action(target)
                    childFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks)
                    return@FragmentViewCreatedListener
                }
            }
        }
        // Passing false limits the callbacks to direct children of childFragmentManager, not to
        // their nested fragments.
        childFragmentManager.registerFragmentLifecycleCallbacks(listener, false)
    }

}
