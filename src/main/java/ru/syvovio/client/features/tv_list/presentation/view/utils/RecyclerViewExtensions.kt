/*
 * Reports the horizontal scroll offset the first time the RecyclerView settles idle for 100 ms.
 * Later idle states still post the callback, but it skips the report because the flag stays true.
 * A detach hook cancels any report still pending.
 */
package ru.syvovio.client.features.tv_list.presentation.view.utils

import androidx.core.view.doOnDetach
import androidx.recyclerview.widget.RecyclerView
import ru.syvovio.client.utils.L

fun RecyclerView.doOnScrollFinishedOnce(
    onScrollChangedListener: (Int) -> Unit
) {
    val view = this
    // Captured by the Runnable and only ever flipped to true, so the listener reports at most
    // once.
    var fired = false

    val callback = Runnable {
        L.e("setOnScrollChangedListenerOnce callback fired = $fired")
        if (!fired)
            onScrollChangedListener(computeHorizontalScrollOffset())

        fired = true
    }

    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            L.e("setOnScrollChangedListenerOnce onScrollStateChanged $newState")
            this@doOnScrollFinishedOnce.handler?.removeCallbacks(callback)

            if (newState == RecyclerView.SCROLL_STATE_IDLE)
                this@doOnScrollFinishedOnce.handler?.postDelayed(callback, 100)
        }
    })

    view.doOnDetach {
        L.e("setOnScrollChangedListenerOnce doOnDetach")
        handler?.removeCallbacks(callback)
    }
}
