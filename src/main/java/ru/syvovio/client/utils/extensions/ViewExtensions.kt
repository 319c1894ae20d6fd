/*
 * Extension helpers for views that reach the host activity's fragment manager and an inflater,
 * show or hide the soft keyboard, set AppBarLayout scroll flags, and run a horizontal shake
 * animation. Each helper works from the view's own context, layout params or window token.
 * fragmentManager needs the view's context to be an AppCompatActivity, and the scroll-flag helper
 * needs AppBarLayout.LayoutParams, or their casts throw. The shake helper takes optional callbacks
 * that fire when the animation starts and ends.
 */
package ru.syvovio.client.utils.extensions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout

/**
 * The cast throws if the context is a wrapper rather than the activity itself.
 */
val View.fragmentManager: FragmentManager get() = (context as AppCompatActivity).supportFragmentManager

//region keyboard
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    // Focus is taken first because the input method attaches to the focused view.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
//endregion

val View.layoutInflater: LayoutInflater get() = LayoutInflater.from(context)

fun View.applyAppBarLayoutScrollFlags(vararg newScrollFlags: Int) {
    val params = layoutParams as AppBarLayout.LayoutParams
    // The flags are OR-ed together, so passing 1 and 4 gives 5, and passing no arguments clears
    // the flags to 0.
    params.scrollFlags = newScrollFlags.fold(0) { a, b -> a or b }
    // Assigning the params back makes the view lay itself out again, so the new flags take effect.
    layoutParams = params
}

fun View.shake(
    onShakeStarted: (() -> Unit)? = null,
    onShakeEnded: (() -> Unit)? = null,
    durationMs: Long = 700L
) {
    // Keyframes are spread evenly over durationMs and swing ±25 px, then damp to ±15 and ±6 before
    // settling at 0.
    val animationEnd = ObjectAnimator.ofFloat(
        this, "translationX",
        0F, 25F,
        -25F, 25F,
        -25F, 15F,
        -15F, 6F,
        -6F, 0F
    )
        .setDuration(durationMs)

    animationEnd.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            onShakeStarted?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })

    // Android animators call onAnimationEnd after a cancel as well, so onShakeEnded also runs when
    // the shake is cancelled.
    animationEnd.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            onShakeEnded?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })

    animationEnd.start()
}
