/*
 * Reports single taps while ignoring double taps, and lays out no children. Each ACTION_DOWN goes
 * to tap: the first one posts mRunTap to run after 300 ms, and a second down inside that window
 * cancels it. Only a tap with no second down in that window reaches the OnTapListener.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.os.Handler;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class PhotoTapDetectorView extends ViewGroup {

    public interface OnTapListener {
         void onTap();
    }
    /**
     * Window in milliseconds in which a second touch turns the first into a double tap.
     */
    private static final long DELAY_DOUBLE_TAP = 300;

    private OnTapListener mTapListener;

    /**
     * Used only as a flag: non-zero means a tap is waiting for its delayed callback.
     */
    private long mFirstTap;
    private Handler mHandler;

    private Runnable mRunTap = new Runnable() {
        @Override
        public void run() {
            mFirstTap = 0;
            if (mTapListener != null) {
                mTapListener.onTap();
            }
        }
    };

    public PhotoTapDetectorView(Context context) {
        super(context);
        init();
    }

    public PhotoTapDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The Handler binds to the looper of the thread that builds the view, normally the UI
        // thread.
        mHandler = new Handler();
    }

    public void setOnTapListener(OnTapListener listener) {
        this.mTapListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //Дочерние view не размещаются
        return;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                tap();
                // Returning false on ACTION_DOWN means the rest of the gesture is not delivered to
                // this view, so only downs are counted.
                return false;
            default:
                return false;
        }
    }

    private void tap() {
        if (mFirstTap == 0) {
            mFirstTap = System.currentTimeMillis();
            mHandler.postDelayed(mRunTap, DELAY_DOUBLE_TAP);
        } else {
            mFirstTap = 0;
            mHandler.removeCallbacks(mRunTap);
        }
    }
}
