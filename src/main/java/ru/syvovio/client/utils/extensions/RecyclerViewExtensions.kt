/*
 * Reports a RecyclerView's horizontal scroll offset once scrolling settles, and scrolls to a
 * position with a pixel offset. A single file-level weak reference holds the last scroll listener.
 * Each new call removes that listener, even if it belongs to another RecyclerView. The callback
 * only fires after a scroll state change, so a list that is never scrolled never reports.
 */
package ru.syvovio.client.utils.extensions

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import ru.syvovio.client.utils.L

private var previousScrollListenerReference: WeakReference<RecyclerView.OnScrollListener>? = null

/**
 * Calls [onScrollChangedListener] with the horizontal scroll offset once scrolling
 * has been idle for 100 ms, then removes the scroll listener.
 */
fun RecyclerView.doOnScrollFinishedOnce(
	onScrollChangedListener: (newScroll: Int) -> Unit
) {
	// Will remove previous scroll listener if this method is called again.
	previousScrollListenerReference?.get()?.let {
		removeOnScrollListener(it)
	}

	/**
	 * The Runnable to compute the end scroll state
	 */
	class FinishScrollRunnable(
		private val onScrollListener: RecyclerView.OnScrollListener
	) : Runnable {
		/**
		 * The listener is removed before the callback runs, so the callback fires at most once.
		 */
		override fun run() {
			removeOnScrollListener(onScrollListener)
			onScrollChangedListener(
				computeHorizontalScrollOffset()
			)
		}
	}

	var runnable: FinishScrollRunnable? = null

	val onScrollListener = object : RecyclerView.OnScrollListener() {
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			// Any state change cancels the pending check, so a scroll that resumes within 100 ms
			// restarts the wait.
			runnable?.let { handler?.removeCallbacks(it) }

			when (newState) {
				RecyclerView.SCROLL_STATE_IDLE -> {
					if (runnable == null) {
						runnable =
							FinishScrollRunnable(
								this
							)
					}
					// With no handler, as when the view is detached, nothing is posted.
					handler?.postDelayed(runnable!!, 100)
				}
			}
		}
	}.also {
		previousScrollListenerReference = WeakReference(it)
	}

	addOnScrollListener(onScrollListener)

	// A detached view gets no detach listener, but the scroll listener stays registered.
	if (!isAttachedToWindow) {
		runnable?.let { handler?.removeCallbacks(it) }
		return
	}

	val onAttachStateListener = object : View.OnAttachStateChangeListener {
		override fun onViewDetachedFromWindow(view: View) {
			// Detaching cancels only the pending check; the scroll listener stays on the view.
			removeOnAttachStateChangeListener(this)
			runnable?.let { handler?.removeCallbacks(it) }
		}

		override fun onViewAttachedToWindow(view: View) {
			//empty
		}
	}
	addOnAttachStateChangeListener(onAttachStateListener)
}

fun RecyclerView.scrollToPositionWithOffset(position: Int, offset: Int) {
	// Posting runs the scroll after pending layout. A layout manager that is not linear fails the
	// cast, which falls back to a smooth scroll with no offset.
	post {
		try {
			(layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
		} catch (e: Exception) {
			L.e(e)
			smoothScrollToPosition(position)
		}
	}
}
