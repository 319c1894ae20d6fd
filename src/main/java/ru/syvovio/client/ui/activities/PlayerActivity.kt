/*
 * Plays one NtVideo full screen. It reads the video and a screen name from the launching intent,
 * hands them to NtvVideoPlayerView, starts playback and then reacts to the view's callbacks.
 * Play-state changes set HeartbeatHelper's paused flag. The first non-ad playback also starts its
 * count and sends an "s" stat action, and completion ends the heartbeat and closes the screen.
 * Time-code and quality pickers open as tagged dialogs whose choice seeks or switches quality on
 * the view. onDestroy releases the heartbeat, the view and the Rx subscriptions.
 */
package ru.syvovio.client.ui.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.Calendar

import javax.inject.Inject

import ru.syvovio.client.R
import ru.syvovio.client.di.Injector
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.model.statistics.HeartbeatHelper
import ru.syvovio.client.ui.videoplayer.NtvVideoPlayerView
import ru.syvovio.client.ui.videoplayer.sendAction
import ru.syvovio.client.ui.videoplayer.TimeCodesDialog
import ru.syvovio.client.ui.videoplayer.VideoQualitiesDialog
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils

class PlayerActivity : AppCompatActivity() {

    @Inject
    lateinit var heartbeatHelper: HeartbeatHelper

    /**
     * Set from the intent in onCreate and written back by the generated state saver on restore,
     * which needs it to be non-private.
     */
    lateinit var video: NtVideo

    private var screenName: String? = null

    internal lateinit var videoPlayerView: NtvVideoPlayerView

    private val disposable = CompositeDisposable()

    /**
     * The picker dialog now shown, if any. It is kept so onConfigurationChanged can dismiss it,
     * and cleared once a choice is made.
     */
    internal var dialogFragment: DialogFragment? = null

    /**
     * Lets the heartbeat count and the "s" action fire once per activity instance, not again after
     * each pause and resume.
     */
    private var firstStart = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.player_activity)

        // Must run before heartbeatHelper is used on the next line, or the lateinit property
        // throws.
        Injector.rootComponent().inject(this)

        heartbeatHelper.fullscreen = true

        // Throws if the extra is missing; intent() below always puts it.
        video = intent.getParcelableExtra(EXTRA_1)!!
        screenName = intent.getStringExtra(EXTRA_2)

        videoPlayerView = findViewById(R.id.videoPlayer)
        videoPlayerView.init(video, screenName)
        videoPlayerView.setOnPlayStateChangedListener {
            if (videoPlayerView.isPlaying) {
                // Ads raise play-state changes too, so an ad playing first does not use up the
                // one-time count.
                if (!videoPlayerView.isPlayingAd && firstStart) {
                    firstStart = false
                    heartbeatHelper.apply {
                        // The heartbeat takes seconds: 95,000 ms becomes 95.
                        duration = videoPlayerView.durationMs / 1000
                        count(video.id.toString(), video.programTitle, screenName)
                    }
                    disposable += sendAction(video.statLink, "s")
                }
            }
            L.e("OnPlayStateChangedListener ${videoPlayerView.isPlaying} ${videoPlayerView.isPlayingAd}")
            L.e("duration: ${videoPlayerView.durationMs} current: ${videoPlayerView.currentPositionMs}")
            // Heartbeat time runs only while real content plays; a stopped player or a running ad
            // both set paused.
            heartbeatHelper.paused = !videoPlayerView.isPlaying || videoPlayerView.isPlayingAd
            L.e("paused: ${heartbeatHelper.paused}")
        }
        videoPlayerView.setOnCompletePlayVideoListener {
            L.e("OnCompletePlayVideoListener")
            // Ends the heartbeat for this video id; the complete-play listener below closes the
            // screen.
            heartbeatHelper.finish(video.id.toString())
        }
        videoPlayerView.setOnCompletePlayListener {
            L.e("OnCompletePlayListener")
            sendAction(video.statLink, "e")
            // The "e" action is queued before finish(); its subscription is kept out of the
            // composite disposed in onDestroy, so it can complete after the screen closes.
            finish()

        }
        videoPlayerView.setOnShowTimeCodesListener { timeCodes ->
            val ft = supportFragmentManager.beginTransaction()
            // A dialog still under the same tag is removed in the same transaction, so pickers
            // never stack. addToBackStack lets Back pop the dialog.
            val prev = supportFragmentManager.findFragmentByTag("timecodes_dialog")
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            val newFragment = TimeCodesDialog.newInstance(timeCodes)
            newFragment.setOnTimeCodeSelected { position ->
                // the time code is read as a clock time, not as a plain offset
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = position
                val hours = calendar.get(Calendar.HOUR_OF_DAY)
                val minutes = calendar.get(Calendar.MINUTE)
                val seconds = calendar.get(Calendar.SECOND)

                // NtTimecode parsed its "HH:mm:ss" in the device's zone, so the fields are read
                // back in that zone, on the 24-hour clock: 13:02:03 seeks to 46,923,000.
                val value: Long = (hours * 60 * 60L + minutes * 60L + seconds) * 1000
                videoPlayerView.seekTo(value)
                dialogFragment = null
            }
            newFragment.show(ft, "timecodes_dialog")
            dialogFragment = newFragment
        }
        videoPlayerView.setOnShowQualitySettingsListener { qualities, currentQuality ->
            val ft = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag("qualities_dialog")
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            val newFragment = VideoQualitiesDialog.newInstance(qualities, currentQuality)
            newFragment.setOnQualitySelected { quality ->
                videoPlayerView.setVideoQuality(quality)
                dialogFragment = null
            }
            newFragment.show(ft, "qualities_dialog")
            dialogFragment = newFragment
        }
        // errorMessage is not used; the user sees a generic string and the screen closes.
        videoPlayerView.setOnErrorListener { errorMessage ->
            Toast.makeText(this, R.string.error_message, Toast.LENGTH_LONG).show()
            finish()
        }
        videoPlayerView.setOnSystemUiVisibleListener { isFullScreen ->
            if (isFullScreen) {
                Utils.showSystemUi(window.decorView)
            } else {
                Utils.hideSystemUi(window.decorView)
            }
        }
        // Called only after every listener is set, so the first play-state change is not missed.
        videoPlayerView.playVideo()
    }

    override fun onStop() {
        videoPlayerView.onStop()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        videoPlayerView.onStart()
    }

    override fun onResume() {
        // Clears any orientation lock on each resume, before super, so the screen can rotate
        // again.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // A visible picker is dismissed on rotation rather than carried over, and the reference is
        // dropped.
        if (dialogFragment?.isVisible == true) {
            dialogFragment?.dismiss()
            dialogFragment = null
        }
    }

    override fun onDestroy() {
        heartbeatHelper.release()
        videoPlayerView.onDestroy()
        // Cancels the "s" action if it is still in flight, along with anything else added to the
        // composite.
        disposable.dispose()
        super.onDestroy()
    }

    companion object {

        private val EXTRA_1 = "extra_1"
        private val EXTRA_2 = "extra_2"

        /**
         * Puts both extras under the keys that onCreate reads back.
         */
        fun intent(context: Context, video: NtVideo, screenName: String): Intent {
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra(EXTRA_1, video)
            intent.putExtra(EXTRA_2, screenName)
            return intent
        }
    }
}
