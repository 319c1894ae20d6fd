/*
 * Decides when a list or grid wrapped by PullToRefreshBase may be pulled, and passes the adapter,
 * item clicks and empty view on to it. The base class calls isReadyForPullStart and
 * isReadyForPullEnd during a qualifying move. Both return true for a missing or empty adapter, so
 * an empty list can be pulled from either side. The empty view is placed in the wrapper
 * FrameLayout that holds the list, so it moves with the pull. emptyView remembers it so that a
 * later call can remove it.
 */
package ru.syvovio.client.libs.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import ru.syvovio.client.libs.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull to refresh around a list or grid: it may be pulled when its first (or last) item is fully
 * shown, and it forwards the adapter, the item clicks and the empty view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    /**
     * The view last given to setEmptyView, or null; it is kept only so that a replacement can
     * remove it from the wrapper.
     */
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /**
     * Moves the empty view into this layout, over the list, so that it is pulled along with it.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        // Only a different view is removed, so calling again with the same view does not detach it
        // and add it back.
        if (emptyView != null && emptyView != newEmptyView) {
            wrapper.removeView(emptyView);
        }
        if (newEmptyView != null) {
            // Being clickable, the empty view takes the down event itself, so later moves still
            // pass through this layout's onInterceptTouchEvent, where a pull can begin.
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            // A view already in the wrapper stays where it is. A view held by another parent is
            // taken out first, because a view can have only one parent.
            if (parent != wrapper) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(newEmptyView);
                }
                wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        // A list implementing EmptyViewMethodAccessor gets the view through setEmptyViewInternal.
        // Any other list gets it through AdapterView.setEmptyView, which switches visibility
        // between the list and the empty view.
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            mRefreshableView.setEmptyView(newEmptyView);
        }
        emptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // A pull from the start needs item 0 on screen with its top at or below the list's top
        // edge. For example, a first child with top -5 is partly scrolled away, so no pull begins.
        if (mRefreshableView.getFirstVisiblePosition() == 0) {
            View firstVisibleChild = mRefreshableView.getChildAt(0);
            return firstVisibleChild == null || firstVisibleChild.getTop() >= 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // This is the index of the last item the view counts; with 20 items it is 19, and the last
        // visible position must reach it.
        int lastItemPosition = mRefreshableView.getCount() - 1;
        int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition) {
            // Children are indexed from the first visible position. For example, positions 10 to
            // 14 on screen make position 14 child 4.
            View lastVisibleChild = mRefreshableView.getChildAt(lastVisiblePosition - mRefreshableView.getFirstVisiblePosition());
            if (lastVisibleChild != null) {
                // The view is ready only when the last item's bottom lies within the list's
                // height, that is, when the item is fully shown.
                return lastVisibleChild.getBottom() <= mRefreshableView.getHeight();
            }
        }
        return false;
    }
}
