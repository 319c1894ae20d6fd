/*
 * Wraps a ScrollView whose children come from this layout's XML, forwarded there by the base
 * addView. It allows a pull at the top when the scroll is 0, and at the bottom when the view is
 * scrolled to its end.
 */
package ru.syvovio.client.libs.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull to refresh around a ScrollView; the layout's children go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // generateViewId gives an id that does not collide with resource ids.
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (scrollViewChild != null) {
            // The end is reached when scrollY is at least the child's height minus the view's
            // height. For example, a child of 1500 in a view of 600 needs 900. A child shorter
            // than the view gives a negative bound, which any scroll meets.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - mRefreshableView.getHeight());
        }
        // With no child there is no end to reach.
        return false;
    }
}
