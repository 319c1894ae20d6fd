/*
 * Snap helper that measures both target and distance from the start edge. findSnapView picks the
 * first visible item or the one after it, and calculateDistanceToFinalSnap returns how far that
 * item's start lies from the padded start, which the RecyclerView then scrolls.
 */
package ru.syvovio.client.features.valvoro.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the start edge to that edge instead of to the centre.
 */
class StartLinearSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        // Index 0 holds the horizontal distance and index 1 the vertical one; an axis the layout
        // cannot scroll stays 0.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = OrientationHelper.createHorizontalHelper(layoutManager)
            // Example: an item starting at 40 px with 16 px of start padding gives 24, so it
            // scrolls back 24 px to line up with the padding.
            out[0] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        if (layoutManager.canScrollVertically()) {
            val helper = OrientationHelper.createVerticalHelper(layoutManager)
            out[1] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Other layout managers fall back to LinearSnapHelper's centre snapping.
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return super.findSnapView(layoutManager)
        val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null
        // At the end of the list the last item is fully shown, so nothing is snapped back.
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val helper = if (layoutManager.canScrollHorizontally()) {
            OrientationHelper.createHorizontalHelper(layoutManager)
        } else {
            OrientationHelper.createVerticalHelper(layoutManager)
        }
        val firstView = linearLayoutManager.findViewByPosition(firstPosition) ?: return null
        // The first item snaps when at least half of it shows, else the next one does.
        val visibleEnd = helper.getDecoratedEnd(firstView)
        // Example: a 200 px first item whose end is at 120 compares 120 with 100 and is chosen.
        // With its end at 80, the next item is chosen instead, or null if that view is not laid
        // out.
        return if (visibleEnd >= helper.getDecoratedMeasurement(firstView) / 2) {
            firstView
        } else {
            linearLayoutManager.findViewByPosition(firstPosition + 1)
        }
    }
}
