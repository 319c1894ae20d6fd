/*
 * Extends HorizontalScrollView with three settings: a touch-scroll flag checked in both intercept
 * and touch handling, a single-item flag that decides whether a finished gesture snaps, and an
 * optional scroll listener. Snapping treats the children of the first child as the columns and
 * smooth-scrolls to the column whose left edge is nearest the current scroll position.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view over a row of columns. Touch scrolling can be switched off; while the
 * row holds more than a single item, a released drag settles on the nearest column start.
 * Scroll changes are reported to a listener.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private boolean isTouchScrollEnabled = true;
    private boolean singleItem;
    private OnScrollChangedListener onScrollChangedListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsTouchScrollEnabled(boolean isTouchScrollEnabled) {
        this.isTouchScrollEnabled = isTouchScrollEnabled;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /**
     * A single item fills the view: drags are not settled on column starts.
     */
    public void enableSingleItem(boolean singleItem) {
        this.singleItem = singleItem;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touches are never intercepted, so child views keep receiving them.
        return isTouchScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isTouchScrollEnabled) {
            // The event is left unconsumed, so touch does not scroll the view; scrolling from code
            // is not affected by this flag.
            return false;
        }
        // The base class handles the gesture first, and the snap runs on both release and cancel.
        boolean result = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (!singleItem && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            settleOnColumn();
        }
        return result;
    }

    private void settleOnColumn() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            // Without a ViewGroup as the first child there are no columns, and the position stays
            // where the drag left it.
            return;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        int scrollX = getScrollX();
        int target = scrollX;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < row.getChildCount(); i++) {
            View column = row.getChildAt(i);
            // Columns at 0, 300 and 600 with scrollX 420 give distances of 420, 120 and 180, so
            // the row settles at 300; on a tie the earlier column wins.
            int distance = Math.abs(column.getLeft() - scrollX);
            if (distance < bestDistance) {
                bestDistance = distance;
                target = column.getLeft();
            }
        }
        smoothScrollTo(target, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
