/*
 * A white ViewGroup that lays out tag views left to right and wraps them into rows, reporting a
 * tapped tag's NtTheme to a listener. putTags rebuilds the children, and onMeasure and onLayout
 * use the same wrapping rule, so the measured height matches the rows laid out.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;

public class TagContainer extends ViewGroup {

    private TagMapItem[] mItems;
    private int mPadding;

    private OnTagClickListener mListener;

    public interface OnTagClickListener {
        void onTagClick(NtTheme item);
    }

    public TagContainer(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // This one value is used for the edge margins and for the gaps between tags and between
        // rows.
        mPadding = getResources().getDimensionPixelSize(R.dimen.default_margin);

    }

    public void putTags(List<NtTheme> items) {
        removeAllViews();
        mItems = null;
        invalidate();
        if (items == null || items.isEmpty()) {
            return;
        }
        mItems = new TagMapItem[items.size()];
        for(int i = 0; i < mItems.length; ++i) {
            mItems[i] = new TagMapItem(getContext(), items.get(i).getTitle());
            final NtTheme item = items.get(i);
            // Each lambda captures its own NtTheme, and the listener is read at click time, so it
            // may be set after the tags.
            mItems[i].setOnClickListener(v->{
                if(mListener != null) {
                    mListener.onTagClick(item);
                }
            });
            addView(mItems[i]);
        }
    }

    public void clearTags() {
        removeAllViews();
        mItems = null;
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        mListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mItems == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Example: width 300, padding 10, three tags 100 px wide and 40 px high give rows of two
        // and one tags, so the height is 20+40+10+40 = 110.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        int dx = mPadding;
        // top and bottom padding
        int dy = mPadding + mPadding;
        int itemHeight = 0;
        for (int i = 0; i < mItems.length; ++i) {
            // Zero specs are UNSPECIFIED, so each tag measures at its natural size.
            measureChild(mItems[i], 0, 0);
            int w = mItems[i].getMeasuredWidth();
            if (i == 0) {
                // The row height is taken from the first tag only.
                itemHeight = mItems[i].getMeasuredHeight();
                dy += itemHeight;
            }
            // A tag fits if it leaves a right margin; otherwise it starts a new row.
            if (dx + w + mPadding <= width) {
                dx += mPadding + w;
            } else {
                // wrapped item starts the new row, as in onLayout
                dx = mPadding + mPadding + w;
                dy += mPadding + itemHeight;
            }
        }
        setMeasuredDimension(width, dy);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mItems == null || mItems.length < 1) {
            return;
        }
        int dx = mPadding;
        int dy = mPadding;
        int width = r - l;

        for (int i = 0; i < mItems.length; ++i) {
            int w = mItems[i].getMeasuredWidth();
            int h = mItems[i].getMeasuredHeight();
            if (dx + w + mPadding <= width) {
                mItems[i].layout(dx, dy, dx + w, dy + h);
                dx += mPadding + w;
            } else {
                // Each wrap moves down one gap plus the tag's height and restarts at the left
                // margin.
                dy += mPadding + h;
                dx = mPadding;
                mItems[i].layout(dx, dy, dx + w, dy + h);
                dx += mPadding + w;
            }
        }
    }
}
