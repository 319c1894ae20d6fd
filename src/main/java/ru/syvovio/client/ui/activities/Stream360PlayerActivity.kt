/*
 * Plays one camera's DASH stream in a 360-degree spherical player and shows a horizontal strip of
 * camera thumbnails for switching streams. The camera list and starting index come in as intent
 * extras built by the companion's intent function. onCreate wires the views and the adapter,
 * onResume builds the player only when none exists, and onPause releases it. Tapping another
 * thumbnail releases the player and builds a new one for that camera. The inner listener switches
 * between the progress bar and the video by playback state, and closes the screen when the stream
 * ends or fails.
 */
package ru.syvovio.client.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util
import ru.syvovio.client.R
import ru.syvovio.client.libs.asyncimageview.AsyncImageView
import ru.syvovio.client.model.network_old.value.nt.NtCamera
import ru.syvovio.client.model.network_old.value.nt.NtMay9Config
import ru.syvovio.client.ui.view.HorizontalSpaceItemDecoration
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils

class Stream360PlayerActivity : BaseActivity() {
    private var player: ExoPlayer? = null
    private lateinit var playerView   : PlayerView
    private lateinit var progress     : ProgressBar
    private lateinit var recyclerView : RecyclerView
    private lateinit var cameras      : List<NtCamera>
    private lateinit var adapter      : CamerasAdapter
    private var eventListener         : PlayerEventListener? = null
    private var streamIndex           : Int = 0
    private var previousCameraPosition: Int = 0

    private var playbackPosition = 0L
    private var currentWindow = 0
    private var playWhenReady = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.stream_360_player_activity)

        progress     = findViewById(R.id.progress)
        recyclerView = findViewById(R.id.cameras)

        playerView = findViewById(R.id.video_view)
        // The cast assumes the layout gives the PlayerView a spherical GL surface. Mono mode draws
        // each frame as one picture instead of splitting it into two eye views.
        val ssv = playerView.videoSurfaceView as SphericalGLSurfaceView
        ssv.setDefaultStereoMode(C.STEREO_MODE_MONO)

        eventListener = PlayerEventListener()
        streamIndex   = intent.getIntExtra(EXTRA_1, 0)
        // The !! throws if the config extra is missing. The companion's intent function always
        // adds it.
        cameras       = intent.getParcelableExtra<NtMay9Config>(EXTRA_2)!!.cameras
        // The adapter calls this only when the tapped position differs from the one it highlights.
        // That means re-tapping the current camera does not restart playback.
        adapter       = CamerasAdapter(cameras, streamIndex) { position ->
            playStreamByIndex(position)
            scrollToCamera(position)
        }
        recyclerView.setAdapter(adapter)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        val padding = Utils.convertDpToPixel(10f)
        recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(padding))
    }

    override fun onResume() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onResume()

        // The player is null on first start and after onPause has released it. This guard stops a
        // second player from being built over a live one.
        if (null == player) {
            initializePlayer()
            playerView.onResume()
            // The 500 ms delay and the attachment checks let the controller and the first scroll
            // run only if the activity is still on screen. Posting to the RecyclerView defers the
            // scroll until after its layout pass.
            playerView.postDelayed({
                if (playerView.isAttachedToWindow) {
                    playerView.showController()
                    recyclerView.post {
                        if (recyclerView.isAttachedToWindow)
                            scrollToCamera(streamIndex)
                    }
                }
            }, 500)
        }
    }

    override fun onPause() {
        super.onPause()

        playerView.onPause()
        releasePlayer()
    }

    override fun onDestroy() {
        eventListener = null
        super.onDestroy()
    }

    private fun onErrorPlay(msg: String?) {
        Toast.makeText(this, R.string.broadcast_temporary_not_allowed_or_finished, Toast.LENGTH_LONG).show()
    }

    private fun releasePlayer() {
        // This does nothing when no player exists. The saved playWhenReady is read by the next
        // initializePlayer, so a paused stream stays paused after pause and resume or after a
        // camera switch.
        player?.run {
            playbackPosition = currentPosition
            currentWindow    = currentWindowIndex
            this@Stream360PlayerActivity.playWhenReady = this.playWhenReady
            removeListener(eventListener!!)
            release()
            player = null
        }
    }

    private fun scrollToCamera(neededPosition: Int) {
        // Прокручиваем на одну позицию дальше по направлению движения, чтобы была видна соседняя камера
        val delta = if (neededPosition > previousCameraPosition) 1 else -1
        var newPos = neededPosition + delta
        if (newPos < 0) newPos = 0
        recyclerView.smoothScrollToPosition(newPos)
        previousCameraPosition = neededPosition
    }

    /**
     * The video view is hidden while the player is idle, so only the spinner shows.
     */
    private fun showProgress() {
        progress.visibility = View.VISIBLE
        playerView.visibility = View.GONE
    }

    private fun hideProgress() {
        progress.visibility = View.GONE
        playerView.visibility = View.VISIBLE
    }

    private fun playStreamByIndex(index: Int) {
        // streamIndex must be set before initializePlayer, which reads cameras[streamIndex].
        // Releasing first ensures only one player holds the decoder and the view.
        streamIndex = index
        releasePlayer()
        initializePlayer()
    }

    private fun initializePlayer() {
        // A fresh player is built on each call. Adaptive track selection, together with the shared
        // bandwidth meter, lets the player choose DASH quality levels.
        player = SimpleExoPlayer.Builder(
            this,
            DefaultRenderersFactory(this),
            DefaultTrackSelector(this, AdaptiveTrackSelection.Factory()),
            DefaultLoadControl(),
            DefaultBandwidthMeter.getSingletonInstance(this),
            Util.getLooper(),
            AnalyticsCollector(Clock.DEFAULT),
            true,
            Clock.DEFAULT
        ).build()

        val userAgent = Util.getUserAgent(this, "ru.syvovio.client_v")
        val dataSourceFactory = DefaultDataSourceFactory(this, userAgent)
        val mediaSource = DashMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(cameras[streamIndex].dash))
        player!!.prepare(mediaSource)
        // The listener is attached on every build because releasePlayer removes it before
        // releasing.
        player!!.addListener(eventListener!!)
        player!!.setPlayWhenReady(playWhenReady)
        playerView.player = player
        playerView.onResume()
    }

    /**
     * The adapter keeps its own copy of the selected index for highlighting, separate from the
     * activity's streamIndex.
     */
    private inner class CamerasAdapter(
        private val data          : List<NtCamera>,
        private var streamIndex   : Int,
        private val onItemClickListener: (position: Int) -> Unit
    ) : RecyclerView.Adapter<CamerasAdapter.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_list_360_camera, viewGroup, false)
            )
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.image.setUrl(data[position].img)
            viewHolder.textTitle.run {
                text = data[position].name
                // The selected camera's title is green and all others are white.
                val color = if (position == streamIndex) R.color.green else R.color.white
                setTextColor(ContextCompat.getColor(viewHolder.textTitle.context,  color))
            }

            viewHolder.itemView.setOnClickListener {
                // notifyDataSetChanged rebinds every row so the old highlight clears and the new
                // one appears.
                if (streamIndex != position) {
                    streamIndex = position
                    onItemClickListener.invoke(position)
                    notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
            val image    :AsyncImageView = view.findViewById(R.id.image)
            val textTitle: TextView      = view.findViewById(R.id.text_title)
        }
    }

    /**
     * Playback state decides what is shown. STATE_BUFFERING has no branch, so the current view
     * stays as it is while buffering.
     */
    inner class PlayerEventListener: Player.DefaultEventListener() {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when(playbackState) {
                Player.STATE_IDLE -> showProgress()
                Player.STATE_READY -> hideProgress()
                Player.STATE_ENDED -> {
                    // When the stream ends, the player is released before finishing so it is freed
                    // at once rather than in onPause.
                    releasePlayer()
                    finish()
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // Only the cause matching the error type is read and logged. The user then sees a
            // generic toast, and the screen closes.
            when(error.type) {
                ExoPlaybackException.TYPE_SOURCE -> L.e(error.sourceException.localizedMessage)
                ExoPlaybackException.TYPE_RENDERER -> L.e(error.rendererException.localizedMessage)
                ExoPlaybackException.TYPE_UNEXPECTED -> L.e(error.unexpectedException.localizedMessage)
            }
            onErrorPlay(error.message)
            releasePlayer()
            finish()
        }
    }

    companion object {
        private const val EXTRA_1 = "extra_1"
        private const val EXTRA_2 = "extra_2"

        /**
         * This packs the start index and the whole config, which onCreate reads back under the
         * same keys.
         */
        fun intent(context: Context, config: NtMay9Config, streamIndex: Int): Intent {
            return Intent(context, Stream360PlayerActivity::class.java)
                .putExtra(EXTRA_1, streamIndex)
                .putExtra(EXTRA_2, config)
        }
    }
}
