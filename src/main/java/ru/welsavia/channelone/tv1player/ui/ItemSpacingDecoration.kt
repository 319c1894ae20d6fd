/*
 * A RecyclerView decoration that puts a left gap before every item except the first. The dp size
 * is turned into pixels once, when the decoration is built.
 */
package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds spacingDp between the items of a horizontal list.
 */
internal class ItemSpacingDecoration(context: Context, spacingDp: Int) : RecyclerView.ItemDecoration() {

    /**
     * The result is truncated to whole pixels: 8 dp at density 2.5 gives 20 px, and 5 dp at
     * density 1.5 gives 7 px instead of 7.5.
     */
    private val spacingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, spacingDp.toFloat(), context.resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 gets no gap, and neither does a view without an adapter position (-1), such
        // as one that is being removed.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacingPx
        }
    }
}
