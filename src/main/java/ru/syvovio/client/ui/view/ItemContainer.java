/*
 * A list row whose contextual footer is hidden while closed and revealed when the row opens,
 * toggled by a long press. init must run after the children are inflated, since it finds the
 * footer and wires the long press. A static set of weak references records the open row, so
 * opening one row closes the row opened before it.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import ru.syvovio.client.R;

public class ItemContainer extends LinearLayout implements View.OnLongClickListener {

    private View mFooter;
    private int mState;
    private IContextualListener mListener;
    private ItemFooterLinkedView mFooterLinkedView;
    /**
     * This set is shared by all instances; weak references let it track the open row without
     * keeping discarded views alive.
     */
    private static Set<WeakReference<ItemContainer>> mOpenedContextualItems = new HashSet<>();

    private static final int STATE_OPEN = 0x0;
    private static final int STATE_CLOSE = 0x1;
    private boolean mIsInited;
    private boolean mIsLinked;

    public ItemContainer(Context context) {
        super(context);
        mState = STATE_CLOSE;
        mIsInited = false;
        mIsLinked = false;
    }

    public ItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mState = STATE_CLOSE;
        mIsInited = false;
        mIsLinked = false;
    }

    public void init(boolean isContextual) {
        init(isContextual, false);
    }

    /**
     * Only the first call has effect, so a later isLinked value is ignored; a layout lacking
     * contextual_footer makes this throw.
     */
    public void init(boolean isContextual, boolean isLinked) {
        if (mIsInited) {
            return;
        }
        mIsLinked = isLinked;
        mFooter = findViewById(R.id.contextual_footer);
        if (mFooter == null) {
            throw new NullPointerException("Init footer!");
        }
        mFooterLinkedView = (ItemFooterLinkedView) mFooter.findViewById(R.id.linear_linked);
        if (mFooterLinkedView != null) {
            mFooterLinkedView.setVisibility(isLinked ? VISIBLE : GONE);
        }
        // Rows that are not contextual get no long-press handler and can be toggled only through
        // openOrClose or setOpen.
        if (isContextual) {
            setOnLongClickListener(this);
        }
        mIsInited = true;
    }

    public void setOnContextualListener(IContextualListener l) {
        mListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // a closed item hides its contextual footer
        int contextualItem = (mState != STATE_OPEN && mFooter != null) ? mFooter.getMeasuredHeight() : 0;
        setMeasuredDimension(w, h - contextualItem);
    }

    @Override
    public boolean onLongClick(View v) {
        openOrClose();
        // Returning true consumes the long press.
        return true;
    }

    public void openOrClose() {
        if (mState == STATE_OPEN) {
            close();
        } else {
            open();
        }
    }

    public void setOpen(boolean isOpen) {
        // This sets the state only: it doesn't notify the listener, request a layout or update the
        // shared open set.
        mState = isOpen ? STATE_OPEN : STATE_CLOSE;
    }

    private void open() {
        for (WeakReference<ItemContainer> item : mOpenedContextualItems) {
            if(item != null && !item.isEnqueued() && item.get() != null) {
                item.get().close();
            }
        }
        mOpenedContextualItems.clear();
        mOpenedContextualItems.add(new WeakReference<>(ItemContainer.this));
        mState = STATE_OPEN;
        if (mListener != null) {
            mListener.onContextualOpen();
        }
        // Requesting a layout makes onMeasure run again, so the height grows by the footer height.
        requestLayout();
    }

    private void close() {
        mOpenedContextualItems.clear();
        mState = STATE_CLOSE;
        if (mListener != null) {
            mListener.onContextualClose();
        }
        requestLayout();
    }

    public ItemFooterLinkedView getFooterLinkedView() {
        // Returns null unless init was called with isLinked true.
        return mIsLinked ? mFooterLinkedView : null;
    }
}
