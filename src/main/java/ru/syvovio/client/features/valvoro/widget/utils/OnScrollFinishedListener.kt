/*
 * Debounces scroll-state changes on a RecyclerView: every change cancels any pending callback, and
 * entering the idle state posts it again 50 ms later, so the callback runs only once scrolling has
 * stayed idle that long. On the first state change it also arranges for a pending callback to be
 * dropped when the view leaves the window.
 */
package ru.syvovio.client.features.valvoro.widget.utils

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class OnScrollFinishedListener(onScrollFinished: () -> Unit) : RecyclerView.OnScrollListener() {

    private val callback = Runnable { onScrollFinished.invoke() }
    private var isFirstRun = true

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (isFirstRun) {
            val targetView = recyclerView as View
            if (!targetView.isAttachedToWindow) {
                recyclerView.handler?.removeCallbacks(callback)
            }
            else {
                targetView.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewDetachedFromWindow(view: View?) {
                            targetView.removeOnAttachStateChangeListener(this)
                            recyclerView.handler?.removeCallbacks(callback)
                        }

                        override fun onViewAttachedToWindow(v: View?) {}
                    }
                )
            }
            isFirstRun = false
        }

        // Cancelling first means that a return to dragging or settling within 50 ms of going idle
        // stops the earlier post.
        recyclerView.handler?.removeCallbacks(callback)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.handler?.postDelayed(callback, 50L)
        }
    }
}
