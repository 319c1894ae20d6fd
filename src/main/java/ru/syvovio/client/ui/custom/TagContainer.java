/*
 * Shows one clickable view per tag and wraps them into rows that fit the given width. putTags
 * rebuilds the children and the item array. Each item's click listener passes its own tag to the
 * container's listener. onMeasure walks the items to add up the height of the wrapped rows, and
 * onLayout repeats the same walk to place them. mPadding serves both as the edge margin and as the
 * gap between items.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtTag;

public class TagContainer extends ViewGroup {

    /**
     * Children in add order; null when there are no tags, and onMeasure and onLayout branch on
     * that.
     */
    private TagMapItem[] mItems;
    private OnTagClickListener mListener;
    private int mPadding;

    public TagContainer(Context context) {
        super(context);
        setBackgroundResource(R.drawable.back_tags_map);
        mPadding = getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    public void putTags(NtTag[] tags) {
        removeAllViews();
        // With null or empty input the container is left without items, so onMeasure falls back to
        // the default measurement.
        mItems = null;
        invalidate();
        if (tags == null || tags.length < 1)
            return;
        mItems = new TagMapItem[tags.length];
        for (int i = 0; i < mItems.length; i++) {
            mItems[i] = new TagMapItem(getContext(), tags[i].title);
            final NtTag finalTag = tags[i];
            mItems[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so a listener set after putTags still gets
                    // the clicks.
                    if (mListener != null)
                        mListener.onTagClick(finalTag);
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
        } else {
            // Every row is counted at the first item's height. h starts with top and bottom
            // padding, adds one row, then padding plus that height for each wrap. With padding 8,
            // items 30 high and one wrap, h = 8+8+30+8+30 = 84.
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = 0 + mPadding;
            int left = mPadding;
            int itemW = 0;
            h += mPadding;
            int wc;
            for (int i = 0; i < mItems.length; i++) {
                // Zero specs put no size limit on the item, so its measured width is what the wrap
                // test below compares.
                measureChild(mItems[i], 0, 0);
                wc = mItems[i].getMeasuredWidth();
                if (i == 0) {
                    itemW = mItems[i].getMeasuredHeight();
                    h += itemW;
                }
                if (left + wc + mPadding > w) {
                    h += mPadding + itemW;
                    // the wrapped item starts the new row
                    left = mPadding + mPadding + wc;
                } else {
                    left += mPadding + wc;
                }
            }
            setMeasuredDimension(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mItems == null || mItems.length < 1)
            return;
        int left = mPadding,
            top = mPadding,
            width = r - l,
            w,
            h;
        for (int i = 0; i < mItems.length; i++) {
            w = mItems[i].getMeasuredWidth();
            h = mItems[i].getMeasuredHeight();
            // The wrap test matches onMeasure, so the rows placed here line up with the measured
            // height, though here each row step uses the current item's height.
            if (left + w + mPadding > width) {
                top += mPadding + h;
                left = mPadding;
            }
            mItems[i].layout(left, top, left + w, top + h);
            left += mPadding + w;
        }
    }

    public interface OnTagClickListener {
        public void onTagClick(NtTag tag);
    }

}
