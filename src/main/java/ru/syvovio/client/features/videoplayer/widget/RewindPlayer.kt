/*
 * A player view that turns repeated taps into seeks of one STEP each. Every touch goes to a
 * MultiTapDetector, whose callback either toggles the controller on a lone final tap or seeks
 * toward the tapped half of the view on each tap after the first. A seek starts a fade-and-scale
 * indicator, and postDelay keeps it shown until the detector reports the final tap. isBlocked
 * gates the whole callback, and doOnPause drops pending hides.
 */
package ru.syvovio.client.features.videoplayer.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import ru.syvovio.client.R
import ru.syvovio.client.features.videoplayer.widget.exo.CustomStyledPlayerView
import ru.syvovio.client.utils.L

class RewindPlayer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomStyledPlayerView(context, attributeSet, defStyleAttr) {

    private val maxTapNumber = 30

    private var isBlocked: Boolean = false

    private var rewindView: View? = null

    /**
     * The callback gets the running tap count, whether the series has ended, and the triggering
     * event.
     */
    private val multiTapDetector = MultiTapDetector(this) { taps, final, ev ->
        if (isBlocked) return@MultiTapDetector
        finalTap = final
        var tapsLimited = taps
        // Series longer than maxTapNumber seek no further, but finalTap is still recorded above,
        // so the indicator can still be hidden.
        if (tapsLimited > maxTapNumber) return@MultiTapDetector
        L.d("taps=$taps final=$final")
        if (tapsLimited > 1) {
            if (tapsLimited == maxTapNumber) tapsLimited = maxTapNumber
            // The room check uses the whole series, e.g. 3 taps need 20000 ms of room ahead of or
            // behind the current position, while each seek still moves only one STEP.
            val revertTime = (STEP * (tapsLimited - 1))
            player?.apply {
                if (ev.x > width / 2 && currentPosition + revertTime < duration) {
                    seekTo(player!!.currentPosition + STEP)
                    startTapAnimation(true, tapsLimited)
                } else if (ev.x < width / 2 && currentPosition > revertTime) {
                    seekTo(player!!.currentPosition - STEP)
                    startTapAnimation(false, tapsLimited)
                }

                // Ending a seek series resumes playback if it was paused.
                if (final && !player!!.playWhenReady) {
                    player!!.playWhenReady = true
                }
            }
        } else if (tapsLimited == 1) {
            // A single tap acts only once the series is final, so the first tap of a double tap
            // never toggles the controller.
            if (final) {
                if (isControllerFullyVisible && controllerHideOnTouch) {
                    hideController()
                } else {
                    showController()
                }
            }
        }
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.double_tap_player, this, true)
    }

    fun blockRewind() {
        isBlocked = true
    }

    fun unBlockRewind() {
        isBlocked = false
    }

    /**
     * Always returns true, so this view consumes every touch and gesture handling rests on the
     * detector alone.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        multiTapDetector.onTouch(this, event)
        return true
    }

    fun doOnPause() {
        rewindView?.visibility = INVISIBLE
        // Removing queued callbacks stops the hide polling loop from running after pause.
        handlerForCloseAnimation.removeCallbacksAndMessages(null)
        rewindView = null
    }

    companion object {
        const val STEP = 10000L
    }

    private fun startTapAnimation(forward: Boolean, taps: Int) {
        val view = if (forward) {
            findViewById<View>(R.id.fast_forward)
        } else {
            findViewById<View>(R.id.fast_rewind)
        }
        rewindView = view
        // Shows the seconds covered so far, e.g. 4 taps give 10 * 3 = 30.
        val timeInSec = STEP / 1000 * (taps - 1)
        view.findViewById<TextView>(R.id.interval).text = timeInSec.toString()
        // Only the second tap of a series, the first that seeks, restarts the animation, and later
        // taps just update the label.
        if (taps <= 2) {
            valueAnimator?.apply {
                if (isRunning) {
                    cancel()
                    valueAnimator = null
                }
            }
            view.visibility = VISIBLE
            view.alpha = 0f
            view.scaleX = 0f
            view.scaleY = 0f
            valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator!!.interpolator = LinearInterpolator()
            valueAnimator!!.duration = 500
            valueAnimator!!.repeatCount = 0
            valueAnimator!!.addUpdateListener {
                view.alpha = it.animatedValue as Float
                view.scaleX = it.animatedValue as Float
                view.scaleY = it.animatedValue as Float
            }
            valueAnimator!!.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }

                // When the fade-in ends, polling starts and hides the view after the final tap.
                override fun onAnimationEnd(animation: Animator) {
                    postDelay(view)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            valueAnimator?.start()
        }
    }

    private var valueAnimator: ValueAnimator? = null

    /**
     * Bound to the main looper, so the hide runs on the UI thread.
     */
    private var handlerForCloseAnimation = Handler(Looper.getMainLooper())

    /**
     * Set by the detector callback and cleared only when the indicator is hidden.
     */
    private var finalTap = false

    // Keeps polling until the final tap arrives, then hides the rewind indicator
    private fun postDelay(view: View) {
        handlerForCloseAnimation.postDelayed({
            // Rechecked every 100 ms.
            if (finalTap) {
                view.visibility = INVISIBLE
                finalTap = false
            } else {
                postDelay(view)
            }
        }, 100)
    }
}
