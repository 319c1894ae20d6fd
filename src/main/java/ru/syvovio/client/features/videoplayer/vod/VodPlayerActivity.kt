/*
 * Runs a full-screen video-on-demand player. It reads a video id and screen name from its launch
 * intent, asks VodContainerViewModel to load the video, and reacts to each state it emits. Loading
 * shows the progress view. An error shows a toast and closes the screen. Success hides the
 * progress view and adds VodPlayerFragment once, under a fixed tag. The video player DI component
 * is created before super.onCreate and cleared in onDestroy.
 */
package ru.syvovio.client.features.videoplayer.vod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ActivityVodPlayerBinding
import ru.syvovio.client.di.Injector
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideVideoPlayerViewModel

class VodPlayerActivity : AppCompatActivity(R.layout.activity_vod_player), PlayerContainer {
    private val viewBinding by viewBinding(ActivityVodPlayerBinding::bind)
    private lateinit var viewModel: VodContainerViewModel
    /**
     * The value is non-null asserted, so a launch without this extra throws as soon as a Success
     * state arrives.
     */
    private val screenName: String
        get() = intent.getStringExtra(EXTRA_SCREEN_NAME)!!
    /**
     * Falls back to -1 when the extra is absent, and that -1 is still passed to loadVideo.
     */
    private val videoId: Long
        get() = intent.getLongExtra(VIDEO_ID, -1L)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called first in onCreate and paired with the clear in onDestroy, so each activity
        // instance opens and closes the component once.
        Injector.initVideoPlayerComponent()
        super.onCreate(savedInstanceState)
        viewModel = provideVideoPlayerViewModel(VodContainerViewModel::class.java)

        // Draws the content edge to edge and hides the status and navigation bars; a swipe shows
        // them only temporarily.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window?.let {
            WindowInsetsControllerCompat(it, viewBinding.root).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        viewModel.loadVideo(videoId)
        // Each emitted state goes through applyState, and launchWhenStarted scopes the collection
        // to this activity.
        viewModel.state.onEach { applyState(it) }.launchWhenStarted(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Injector.clearVideoPlayerComponent()
    }

    private fun applyState(state: VodContainerViewModel.State) {
        when (state) {
            VodContainerViewModel.State.Loading -> loadingStart()
            VodContainerViewModel.State.Error -> exitWithMessage(getString(R.string.error_inet_connection))
            is VodContainerViewModel.State.Success -> {
                loadingFinish()
                addVodFragmentIfNeeded(state.data, screenName)
            }
            // Default leaves the screen unchanged.
            VodContainerViewModel.State.Default -> return
        }
    }

    private fun loadingStart() {
        viewBinding.progress.visibility = View.VISIBLE
    }

    private fun loadingFinish() {
        viewBinding.progress.visibility = View.GONE
    }

    private fun addVodFragmentIfNeeded(video: NtVideo, screenName: String) {
        supportFragmentManager.let { fm ->
            if (fm.findFragmentByTag(VOD_FRAGMENT_TAG) == null) {
                fm.commit {
                    setReorderingAllowed(true)
                    add(
                        R.id.fragment_container_view,
                        VodPlayerFragment.createInstance(video, screenName),
                        VOD_FRAGMENT_TAG
                    )
                }
            }
        }
    }

    override fun exitWithMessage(message: String) {
        showToast(message)
        exit()
    }

    override fun exit() {
        finish()
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val VIDEO_ID = "video_id"
        private const val EXTRA_SCREEN_NAME = "extra_screen_name"
        private const val VOD_FRAGMENT_TAG = "vod_fragment"

        /**
         * Builds the intent with both extras this activity reads; without the screen name,
         * screenName fails.
         */
        fun intent(context: Context, videoId: Long, screenName: String): Intent {
            return Intent(context, VodPlayerActivity::class.java).apply {
                putExtra(VIDEO_ID, videoId)
                putExtra(EXTRA_SCREEN_NAME, screenName)
            }
        }
    }
}
