/*
 * Stacks a header, a wrapper holding the scrolling view, and a footer vertically; negative padding
 * hides the header and footer, and a vertical drag scrolls this layout to reveal one of them.
 * Touches go from onInterceptTouchEvent or onTouchEvent to startDragIfPulled. It starts a drag
 * only when the subclass's isReadyForPullStart or isReadyForPullEnd agrees. pullEvent then turns
 * the finger's distance into a scroll and a State. setState updates the labels of the layout
 * chosen by currentMode, runs the scroll animation and, on REFRESHING, calls the one registered
 * listener. The refresh stays on screen until onRefreshComplete resets it.
 */
package ru.syvovio.client.libs.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ru.syvovio.client.R;
import ru.syvovio.client.databinding.PullToRefreshHeaderVerticalBinding;

/**
 * Wraps a scrolling view so that pulling it past its start (or end) shows a header (or footer)
 * and, once released far enough, asks the listener to refresh. onRefreshComplete hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The finger's distance is divided by this, so the header moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION_MS = 200;

    /**
     * intValue is the number read from the ptrMode attribute; mapIntToValue turns it back into a
     * Mode.
     */
    public enum Mode {
        /** No pulling at all. */
        DISABLED(0x0),
        /** Pulling from the start (top) refreshes. */
        PULL_FROM_START(0x1),
        /** Pulling from the end (bottom) refreshes. */
        PULL_FROM_END(0x2),
        /** Pulling from either side refreshes. */
        BOTH(0x3),
        /** Only code can start a refresh. */
        MANUAL_REFRESH_ONLY(0x4);

        private final int intValue;

        Mode(int intValue) {
            this.intValue = intValue;
        }

        /**
         * An unknown number falls back to PULL_FROM_START, the same result as when the attribute
         * is absent.
         */
        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.intValue == value) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        /**
         * Both touch handlers return false at once when this is false, so DISABLED and
         * MANUAL_REFRESH_ONLY never start a drag.
         */
        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY is included here, but permitsPullToRefresh is false for it, so no
         * drag ever reaches the footer check in that mode.
         */
        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /**
     * During a drag the state goes from RESET to PULL_TO_REFRESH and back and forth with
     * RELEASE_TO_REFRESH. A release past the header size with a listener set moves it to
     * REFRESHING. A short release, or onRefreshComplete, brings it back to RESET.
     */
    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Tells pulls from the start and from the end apart.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Created once by the subclass inside the constructor; subclasses read it directly.
     */
    protected final T mRefreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    /**
     * The header and footer height, 64 dp in pixels. A release refreshes once the pull passes this
     * distance, and the same scroll is held while refreshing.
     */
    private final int loadingLayoutSize;

    private Mode mode;
    /**
     * The side of the current pull: PULL_FROM_START or PULL_FROM_END while mode is BOTH, otherwise
     * mode itself. It chooses the layout, the sign of the scroll and the OnRefreshListener2
     * callback.
     */
    private Mode currentMode;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private ValueAnimator scrollAnimator;

    /**
     * The Y of ACTION_DOWN. pullEvent measures the whole pull from it, while lastX and lastY serve
     * the slop test and then follow the finger.
     */
    private float initialY;
    private float lastX;
    private float lastY;
    private boolean isBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.intValue));
        headerLayout = new LoadingLayout(context,
                label(a, R.styleable.PullToRefresh_ptrTextPullDownPullLabel, R.string.pull_to_refresh_pull_label),
                label(a, R.styleable.PullToRefresh_ptrTextPullDownReleaseLabel, R.string.pull_to_refresh_release_label),
                label(a, R.styleable.PullToRefresh_ptrTextPullDownRefreshingLabel, R.string.pull_to_refresh_refreshing_label));
        footerLayout = new LoadingLayout(context,
                label(a, R.styleable.PullToRefresh_ptrTextPullUpPullLabel, R.string.pull_to_refresh_from_bottom_pull_label),
                label(a, R.styleable.PullToRefresh_ptrTextPullUpReleaseLabel, R.string.pull_to_refresh_from_bottom_release_label),
                label(a, R.styleable.PullToRefresh_ptrTextPullUpRefreshingLabel, R.string.pull_to_refresh_from_bottom_refreshing_label));
        a.recycle();
        // With BOTH, the pull is taken to be from the start until startDragIfPulled sees its
        // direction.
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;

        // For example, 64 dp is 128 px at density 2.
        loadingLayoutSize = (int) (64 * context.getResources().getDisplayMetrics().density);
        // This subclass hook runs inside the base constructor, before the subclass's own field
        // initializers, so createRefreshableView cannot rely on those fields.
        mRefreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The header and footer lie outside the bounds through negative padding; scrolling this
        // layout brings them in.
        super.addView(headerLayout.view, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingLayoutSize));
        // A height of 0 with weight 1 makes the wrapper fill all the height left between the
        // header and the footer.
        super.addView(refreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout.view, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingLayoutSize));
        // Padding of minus the size pushes the header above and the footer below the visible area.
        // A scrollY of minus the size shows the whole header, and plus the size shows the whole
        // footer.
        setPadding(0, -loadingLayoutSize, 0, -loadingLayoutSize);
    }

    /**
     * Returns the attribute's text when it is given, else the default string resource.
     */
    private static String label(TypedArray a, int index, int defaultRes) {
        String value = a.getString(index);
        return value != null ? value : a.getResources().getString(defaultRes);
    }

    /**
     * Creates the wrapped view; attrs are those of this layout.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the wrapped view shows its very start, so that a pull from the start may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Whether the wrapped view shows its very end, so that a pull from the end may begin.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    /**
     * Children given in a layout file go to the wrapped view when it is a ViewGroup.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The constructor adds the header, wrapper and footer through super.addView. Only later
        // additions, such as children inflated from XML, reach this override.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    /**
     * Only one kind of listener is kept; setting either one clears the other.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            // Choosing BOTH resets the current side to the start, as the constructor does.
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Ends the refresh that a pull started: the header or footer slides away.
     */
    public void onRefreshComplete() {
        // A call while not refreshing does nothing, so it cannot cut short a pull in progress.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getActionMasked();
        // Up and cancel end any drag here. When this layout already owns the gesture, onTouchEvent
        // handles the release instead.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once dragging, every later event of the gesture is taken away from the children.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are intercepted even without a drag, so the children do
                // not scroll under the shown header.
                if (isRefreshing()) {
                    return true;
                }
                startDragIfPulled(event);
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = initialY = event.getY();
                lastX = event.getX();
                isBeingDragged = false;
                break;
            default:
                break;
        }
        // Children keep receiving events until startDragIfPulled starts a pull.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = initialY = event.getY();
                lastX = event.getX();
                // The gesture is claimed only when a pull could begin at either side.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged && !isRefreshing()) {
                    // No child took the touch, so the drag starts here rather than by interception.
                    startDragIfPulled(event);
                }
                // Each move records the finger and recomputes the scroll from initialY.
                if (isBeingDragged) {
                    lastY = event.getY();
                    lastX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // A release past the threshold refreshes only when a listener is set; without
                    // one, the code falls through to the reset below.
                    if (state == State.RELEASE_TO_REFRESH
                            && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    if (isRefreshing()) {
                        smoothScrollTo(0);
                        return true;
                    }
                    // A short release hides the header or footer and restores the pull label.
                    setState(State.RESET);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Starts a pull when the finger moved far enough, mostly vertically, towards a side whose
     * pull the mode allows and the wrapped view is at.
     */
    private void startDragIfPulled(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        // diff is measured from the down point, because lastY changes only on down or when the
        // drag starts. For example, with a slop of 16, moving 20 px down and 5 px across starts a
        // pull from the start.
        float diff = y - lastY;
        float absDiff = Math.abs(diff);
        if (absDiff > touchSlop && absDiff > Math.abs(x - lastX)) {
            // A finger moving down pulls from the start.
            if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                lastY = y;
                lastX = x;
                isBeingDragged = true;
                if (mode == Mode.BOTH) {
                    currentMode = Mode.PULL_FROM_START;
                }
            } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                // A finger moving up pulls from the end.
                lastY = y;
                lastX = x;
                isBeingDragged = true;
                if (mode == Mode.BOTH) {
                    currentMode = Mode.PULL_FROM_END;
                }
            }
        }
    }

    private void pullEvent() {
        int newScrollValue;
        if (currentMode == Mode.PULL_FROM_END) {
            // From the end, the finger moves up, so initialY - lastY is positive and the scroll
            // shows the footer; movement the other way clamps to 0. For example, a finger 150 px
            // above the down point gives a scroll of 75.
            newScrollValue = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        } else {
            // From the start, the scroll is negative. A finger 150 px below the down point gives
            // min(-150, 0) / 2 = -75, showing 75 px of the header.
            newScrollValue = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0 && !isRefreshing()) {
            // Pulled past the header's size, a release refreshes.
            if (loadingLayoutSize >= Math.abs(newScrollValue)) {
                // With a size of 128, a scroll of -75 stays PULL_TO_REFRESH and -140 switches to
                // RELEASE_TO_REFRESH. The state is set only when the threshold is crossed, so
                // labels are not set again on every move.
                if (state != State.PULL_TO_REFRESH) {
                    setState(State.PULL_TO_REFRESH);
                }
            } else if (state != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    /**
     * Every state change passes through here, and each state sets the labels of the layout for
     * currentMode.
     */
    private void setState(State state) {
        this.state = state;
        switch (state) {
            case RESET:
                // Both layouts are restored, because either may have been shown.
                smoothScrollTo(0);
                headerLayout.reset();
                footerLayout.reset();
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
                currentLayout().refreshing();
                // Holds the header (negative scroll) or the footer (positive scroll) fully in
                // view, then calls the listener. The listener may call onRefreshComplete at once,
                // which resets the state again.
                smoothScrollTo(currentMode == Mode.PULL_FROM_END ? loadingLayoutSize : -loadingLayoutSize);
                callRefreshListener();
                break;
        }
    }

    /**
     * onRefreshListener is checked first, though the setters never leave both set.
     */
    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void setHeaderScroll(int value) {
        // The scroll is clamped to plus or minus the larger of the height and the layout size,
        // divided by FRICTION. For example, a height of 800 allows -400 to 400.
        int max = Math.round(Math.max(getHeight(), loadingLayoutSize) / FRICTION);
        scrollTo(0, Math.max(-max, Math.min(max, value)));
    }

    private void smoothScrollTo(int scrollValue) {
        // A running animation is cancelled first, so two animators never drive the scroll at once.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // When the view is already at the target, nothing runs, and any earlier animator stays
        // cancelled.
        if (getScrollY() == scrollValue) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue).setDuration(SCROLL_DURATION_MS);
        // Each frame goes through setHeaderScroll, so animated values obey the same clamp as
        // dragging.
        scrollAnimator.addUpdateListener(animation -> setHeaderScroll((Integer) animation.getAnimatedValue()));
        scrollAnimator.start();
    }

    /**
     * The header or footer: a text that follows the pull, and a progress bar while refreshing.
     */
    private static final class LoadingLayout {
        final View view;
        private final PullToRefreshHeaderVerticalBinding binding;
        private final String pullLabel;
        private final String releaseLabel;
        private final String refreshingLabel;

        LoadingLayout(Context context, String pullLabel, String releaseLabel, String refreshingLabel) {
            // The header and the footer each inflate their own binding, so they never share views.
            binding = PullToRefreshHeaderVerticalBinding.inflate(LayoutInflater.from(context));
            view = binding.getRoot();
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            this.refreshingLabel = refreshingLabel;
            // The sub text is hidden here and is not shown again anywhere in this class.
            binding.pullToRefreshSubText.setVisibility(View.GONE);
            // Starting in the reset look means the pull label and image show before any pull.
            reset();
        }

        void reset() {
            binding.pullToRefreshText.setText(pullLabel);
            binding.pullToRefreshProgress.setVisibility(View.GONE);
            binding.pullToRefreshImage.setVisibility(View.VISIBLE);
        }

        void pullToRefresh() {
            binding.pullToRefreshText.setText(pullLabel);
        }

        void releaseToRefresh() {
            binding.pullToRefreshText.setText(releaseLabel);
        }

        void refreshing() {
            binding.pullToRefreshText.setText(refreshingLabel);
            // INVISIBLE keeps the image's space, so the layout does not shift while the progress
            // shows.
            binding.pullToRefreshImage.setVisibility(View.INVISIBLE);
            binding.pullToRefreshProgress.setVisibility(View.VISIBLE);
        }
    }
}
