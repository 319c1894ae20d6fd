/*
 * List row whose contextual footer stays hidden until a long press opens it. While closed,
 * onMeasure subtracts the footer's height. A static set records the last opened container, and
 * opening another closes that one first. init must run after the footer view exists. The listener
 * hears every open and close.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import ru.syvovio.client.R;

public class ItemContainer extends LinearLayout implements View.OnLongClickListener {
    private final static int STATE_OPEN = 0;
    private final static int STATE_CLOSE = 1;
    private int mState = STATE_CLOSE;
    /**
     * Shared by all instances. Weak references let recorded rows be garbage collected, and open()
     * leaves at most one entry.
     */
    private static Set<WeakReference<ItemContainer>> mOpenedContextualItems = new HashSet<WeakReference<ItemContainer>>();
    private View mFooter;
    private ItemFooterLinkedView mFooterLinkedView;
    private IContextualListener mListener;
    private boolean mIsInited = false;
    private boolean mIsLinked = false;

    public ItemContainer(Context context) {
        super(context);
    }

    public ItemContainer(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void init(boolean contextualOn) {
        init(contextualOn, false);
    }

    /**
     * Runs only once, so later calls are ignored even with different flags. Throws
     * NullPointerException when no contextual_footer child exists, so call it after inflation.
     */
    public void init(boolean contextualOn, boolean isLinked) {
        if (!mIsInited) {
            mIsLinked = isLinked;
            mFooter = findViewById(R.id.contextual_footer);
            if (mFooter == null) {
                throw new NullPointerException("Init footer!");
            } else {
                mFooterLinkedView = (ItemFooterLinkedView) mFooter.findViewById(R.id.linear_linked);
                if (mFooterLinkedView != null) {
                    mFooterLinkedView.setVisibility(isLinked ? View.VISIBLE : View.GONE);
                }
            }
            if (contextualOn) {
                setOnLongClickListener(this);
            }
            mIsInited = true;
        }
    }

    public void setOnContextualListener(IContextualListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While not open, the footer's height is cut from the row. For example, a 200px row with a
        // 60px footer measures 140px, which clips the footer.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - (mState != STATE_OPEN && mFooter != null ? mFooter.getMeasuredHeight() : 0));
    }

    @Override
    public boolean onLongClick(View view) {
        openOrClose();
        return true;
    }

    private void openOrClose() {
        if (mState == STATE_OPEN) {
            close();
        } else {
            open();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setOpen(boolean b) {
        // Changes only the state. It does not update the shared set, notify the listener or
        // request a layout.
        mState = b ? STATE_OPEN : STATE_CLOSE;
    }

    private void open() {
        // Closes whichever other row was recorded as open. The clear below still runs when no live
        // row remains.
        for (WeakReference<ItemContainer> item : mOpenedContextualItems) {
            //noinspection ConstantConditions
            if (item != null && !item.isEnqueued() && item.get() != null) {
                item.get().close();
            }
        }
        mOpenedContextualItems.clear();
        mOpenedContextualItems.add(new WeakReference<ItemContainer>(this));
        mState = STATE_OPEN;
        if (mListener != null) {
            mListener.onContextualOpen();
        }
        requestLayout();
    }

    private void close() {
        // Empties the shared set regardless of which row is recorded in it.
        mOpenedContextualItems.clear();
        mState = STATE_CLOSE;
        if (mListener != null) {
            mListener.onContextualClose();
        }
        requestLayout();
    }

    public ItemFooterLinkedView getFooterLinkedView() {
        // Returns null unless init was given isLinked=true, even when the view exists.
        return mIsLinked ? mFooterLinkedView : null;
    }
}
