/*
 * Runs a given action once a RecyclerView has stayed idle for 50 ms after scrolling. Each scroll
 * state change cancels the pending action, and an idle state posts it again, so a burst of scrolls
 * leads to a single run. On the first state change it also hooks detach, so a pending action is
 * dropped when the view leaves its window.
 */
package ru.syvovio.client.features.tv_list.presentation.view.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class OnScrollFinishedListener(onScrollFinished: () -> Unit) : RecyclerView.OnScrollListener() {

    /**
     * Guards the one-time detach setup; without it every state change would register another
     * detach listener.
     */
    private var isFirstRun = true
    internal val callback = Runnable(onScrollFinished)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (isFirstRun) {
            recyclerView.apply {
                when (ViewCompat.isAttachedToWindow(this)) {
                    true -> addOnAttachStateChangeListener(object :
                        View.OnAttachStateChangeListener {
                        override fun onViewDetachedFromWindow(v: View) {
                            removeOnAttachStateChangeListener(this)
                            handler?.removeCallbacks(callback)
                        }

                        override fun onViewAttachedToWindow(v: View) {}
                    })
                    else -> {
                        handler?.removeCallbacks(callback)
                    }
                }
            }
            isFirstRun = false
        }

        recyclerView.handler?.removeCallbacks(callback)

        // Example: dragging, then settling, then idle posts the action, but a new drag within 50
        // ms cancels it before it runs.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.handler?.postDelayed(callback, 50)
        }
    }
}
