/*
 * Extends the ExoPlayer PlayerView with tap gestures by passing every touch to a MultiTapDetector.
 * Its callback seeks 10 s forward or back on repeated taps in the right or left half. A final
 * single tap toggles the controller. Seeks show a fast-forward or rewind overlay with the
 * accumulated seconds. The overlay fades in on the first seek of a series and a handler poll hides
 * it once the detector marks the series final.
 */
package ru.syvovio.client.ui.videoplayer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import ru.syvovio.client.R

class RewindPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : PlayerView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        val TAG = "DoubleTapPlayerView"
        /**
         * Seek step in milliseconds, applied once per callback with more than one tap.
         */
        const val STEP = 10000L
    }

    /**
     * Callbacks with a tap count above this are ignored entirely.
     */
    internal val maxTapNumber = 30
    /**
     * Last final flag from the detector; postDelay reads it to decide when to hide the overlay and
     * then clears it.
     */
    internal var finalTap = false

    private var valueAnimator: ValueAnimator? = null
    private var rewindView: View? = null

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.double_tap_player, this, true)
    }

    private val multiTapDetector = MultiTapDetector(this) { taps, final, emulatedEvent ->
        finalTap = final

        if (taps > maxTapNumber) {
            return@MultiTapDetector
        }

        Log.d(TAG, "taps=$taps final=$final")
        when {
            // multi tap: seek forward or backward depending on the tapped half
            taps > 1 -> {
                val needTaps = if (taps == maxTapNumber) maxTapNumber else taps
                // needTimeToAdd is the total jump of the series; 3 taps give 20000 ms. A forward
                // seek needs that much room before the end, and a backward seek needs the position
                // to exceed it, yet each callback moves only one STEP.
                val needTimeToAdd = STEP * (needTaps - 1)
                player?.let { player ->
                    when {
                        emulatedEvent.x > (width / 2) && (player.currentPosition + needTimeToAdd) < player.duration -> {
                            player.seekTo(player.currentPosition + STEP)
                            startTapAnimation(true, needTaps)
                        }
                        emulatedEvent.x < (width / 2) && player.currentPosition > needTimeToAdd -> {
                            player.seekTo(player.currentPosition - STEP)
                            startTapAnimation(false, needTaps)
                        }
                    }
                    // Resumes playback when a seek series ends while paused.
                    if (final && !player.playWhenReady) {
                        player.playWhenReady = true
                    }
                }
            }
            // single tap toggles the controller
            taps == 1 -> {
                // The controller toggles only when the detector marks the single tap as final.
                if (final) {
                    if (!isControllerVisible) {
                        showController()
                    } else {
                        hideController()
                    }
                }
            }
        }
    }

    /**
     * Updates the seconds label on every call, so 4 taps show 30. It animates only for the first
     * two taps; later calls return early and leave the overlay visible.
     */
    internal fun startTapAnimation(isForward: Boolean, needTaps: Int) {
        val imageViewId = if (isForward) R.id.fast_forward else R.id.fast_rewind
        val animationView = findViewById<View>(imageViewId)

        rewindView = animationView

        (((needTaps - 1) * STEP) / 1000).let {
            animationView.findViewById<TextView>(R.id.interval).text = it.toString()
        }

        if (needTaps > 2) {
            return
        }

        // A running animation is cancelled before a new one starts, on the same overlay or on the
        // other one.
        valueAnimator?.let {
            if (it.isRunning) {
                it.cancel()
                valueAnimator = null
            }
        }

        animationView.visibility = View.VISIBLE
        animationView.alpha = 0.0f
        animationView.scaleX = 0.0f
        animationView.scaleY = 0.0f

        // Grows alpha and scale from 0 to 1 over 500 ms, then hands over to postDelay, which hides
        // the overlay.
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.duration = 500
        valueAnimator?.repeatCount = 0
        valueAnimator?.addUpdateListener {
            animationView.alpha = it.animatedValue as Float
            animationView.scaleX = it.animatedValue as Float
            animationView.scaleY = it.animatedValue as Float
        }
        valueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animator: Animator?) {
                postDelay(animationView)
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }

        })
        valueAnimator?.start()
    }

    /**
     * Always consumes the event so the whole gesture keeps arriving here; PlayerView's own touch
     * handling is not called.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        multiTapDetector.onTouch(this, event)
        return true
    }

    // hides the overlay once the tap series is final, re-checking every 100 ms until then
    private fun postDelay(animationView: View) {
        // After hiding, finalTap is cleared so the next series starts as not final.
        handlerForCloseAnimation.postDelayed({
            if (finalTap) {
                animationView.visibility = View.INVISIBLE
                finalTap = false
            } else {
                postDelay(animationView)
            }
        }, 100)
    }

    /**
     * Hides the overlay and drops pending hide checks so none run after a pause or destroy.
     */
    fun doOnPause() {
        rewindView?.let {
            it.visibility = View.INVISIBLE
        }
        handlerForCloseAnimation.removeCallbacksAndMessages(null)
        rewindView = null
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view.
     */
    var handlerForCloseAnimation: Handler = Handler()
}
