/*
 * Shows an inline 16:9 player area that starts as a preview image with a play button and, on
 * click, swaps in a player fragment chosen by the type of the video source. setVideo must be
 * called first, since it stores the source and wires the buttons. The play handler registers with
 * ActivePlayerHolder, so starting one view returns the previously active one to its preview state.
 * applyReadyState and applyPlayingState switch visibility and add or remove the fragment in a
 * container whose id is generated per instance. Fullscreen is handed to the injected
 * FullscreenService and OrientationService.
 */
package ru.syvovio.client.features.videoplayer.embed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import by.kirich1409.viewbindingdelegate.viewBinding

import java.lang.ref.WeakReference
import javax.inject.Inject

import ru.welsavia.channelone.tv1player.player.PlayerLiveFragmentBuilder
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ViewEmbedVideoPlayerBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.features.videoplayer.FullscreenService
import ru.syvovio.client.features.videoplayer.OrientationService
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerFragment
import ru.syvovio.client.features.videoplayer.vod.VodPlayerFragment
import ru.syvovio.client.utils.extensions.getFragmentManager

class EmbedVideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    @Inject
    lateinit var fullscreenService: FullscreenService

    @Inject
    lateinit var orientationService: OrientationService

    private val viewBinding: ViewEmbedVideoPlayerBinding by viewBinding(ViewEmbedVideoPlayerBinding::bind)

    private lateinit var videoSource: VideoSource

    private var playerFragment: Fragment? = null

    init {
        // Injection runs first, so the lateinit services are set before any click handler can use
        // them.
        Injector.rootComponent().inject(this)

        // Attaches the layout to this view for the binding delegate to bind, so it must come
        // before any viewBinding access below.
        LayoutInflater.from(context).inflate(R.layout.view_embed_video_player, this, true)

        setBackgroundColor(Color.BLACK)

        // Уникальный id контейнера плеера для каждого экземпляра вьюшки
        viewBinding.playerContainerView.id = View.generateViewId()

        // playerFragment is still null here, so only visibility changes and no fragment
        // transaction runs.
        applyReadyState()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // When the parent does not fix the height, it follows the width at 16:9; for example, a
        // width of 1080 gives 1080 / 1.78 = 606.7, which is truncated to 606.
        if (heightMode != MeasureSpec.EXACTLY) {
            height = (width / ASPECT_RATIO_16_9).toInt()
        }

        setMeasuredDimension(width, height)

        // Children get the parent's width spec and the computed height as an exact size, so the
        // preview and the player fill the box.
        measureChildren(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }


    /**
     * Must be called before play is pressed, because applyPlayingState reads the lateinit
     * videoSource.
     */
    fun setVideo(videoSource: VideoSource) {
        this.videoSource = videoSource

        initListeners()

        viewBinding.imageItem.setUrl(videoSource.previewUrl)
    }

    private fun initListeners() {
        viewBinding.buttonPlay.setOnClickListener {
            // The weak reference keeps the holder's stored action from keeping this view alive
            // after it is gone.
            val viewRef = WeakReference(this)
            // Runs the previously active view's action first, then stores this one, and the action
            // only resets a view whose fragment is still added.
            ActivePlayerHolder.newActivePlayer {
                viewRef.get()
                    ?.takeIf { it.playerFragment?.isAdded == true }
                    ?.applyReadyState()
            }

            applyPlayingState()
        }
        viewBinding.buttonFullscreen.setOnClickListener {
            toggleFullscreenDialog()
        }
    }

    private fun toggleFullscreenDialog() {
        if (fullscreenService.fullscreenEnabled) {
            closeFullscreenDialog()
        } else {
            openFullscreenDialog(viewBinding.playerContainerView)
        }
    }

    /**
     * Entering fullscreen unlocks rotation, and closing locks portrait before leaving fullscreen.
     */
    private fun openFullscreenDialog(playerContainerView: View) {
        fullscreenService.enterFullscreen(playerContainerView)
        orientationService.unlockOrientation()
    }

    private fun closeFullscreenDialog() {
        orientationService.lockPortraitOrientation()
        fullscreenService.exitFullscreen()
    }

    /**
     * Изначальное состояние
     * В состоянии "Плеер готов к проигрыванию"
     */
    private fun applyReadyState() {
        viewBinding.imageItem.isVisible = true

        viewBinding.buttonPlay.isVisible = true

        viewBinding.playerContainerView.isVisible = false
        viewBinding.buttonFullscreen.isVisible = false

        // Removes the last player fragment, if one was created, from the fragment manager.
        playerFragment?.let { lastPlayerFragment ->
            getFragmentManager()
                .commit {
                    setReorderingAllowed(true)
                    remove(lastPlayerFragment)
                }
        }
    }

    /**
     * В состоянии "Плеер запущен"
     */
    private fun applyPlayingState() {
        viewBinding.imageItem.isVisible = false
        viewBinding.buttonPlay.isVisible = false
        viewBinding.playerContainerView.isVisible = true
        viewBinding.buttonFullscreen.isVisible = true

        val newFragment = initPlayerFragment(videoSource)

        getFragmentManager()
            .commit {
                setReorderingAllowed(true)
                // Uses the per-instance container id, so several embedded views on one screen each
                // host their own fragment.
                replace(viewBinding.playerContainerView.id, newFragment)
            }

        playerFragment = newFragment
    }

    private fun initPlayerFragment(videoSource: VideoSource): Fragment =
        when (videoSource) {
            is VideoSource.Vod -> initVodPlayerFragment(videoSource)
            is VideoSource.Stream -> initStreamPlayerFragment(videoSource)
            is VideoSource.Valvoro -> initValvoroPlayerFragment(videoSource)
        }

    private fun initVodPlayerFragment(videoSource: VideoSource.Vod): VodPlayerFragment =
        VodPlayerFragment
            .createInstance(
                video = videoSource.video,
                sourceScreenName = videoSource.screenName
            )

    @Suppress("UNUSED_PARAMETER")
    private fun initStreamPlayerFragment(videoSource: VideoSource.Stream): StreamPlayerFragment =
        TODO()

    /**
     * Keeps the fragment open on exit, hides the logo and the program title, stops background
     * playback and uses the app's controls layout, then builds from the source's remote config URL
     * and returns result.
     */
    private fun initValvoroPlayerFragment(videoSource: VideoSource.Valvoro): ValvoroTVPlayerFragment =
        PlayerLiveFragmentBuilder().apply {
            setCloseFragmentWhenExitPressed(false)
            isValvoroLogoVisible(false)
            isPlayingInBackground(false)
            isProgramTitleVisible(false)
            addCustomControlsResource(R.layout.layout_player_valvoro_controller)
            buildWithRemoteConfig(videoSource.configUrl)
        }.result

    companion object {

        /**
         * 16:9 rounded to two decimals, since 16 / 9 is 1.777.
         */
        private const val ASPECT_RATIO_16_9 = 1.78f
    }
}
