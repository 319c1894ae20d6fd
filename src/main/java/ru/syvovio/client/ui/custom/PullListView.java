/*
 * Wraps a ListView between a header and a footer hidden by negative padding, and turns an
 * over-scroll at either end into a refresh request. Touches on the list go through
 * onListViewTouch: each move joins a three-entry Y history, and a steady move of over 10 px at the
 * top or bottom starts a pull. The whole layout then scrolls by the distance moved. Passing the
 * pull view's height arms RELEASE_TO_REFRESH; lifting the finger sets REFRESHING, calls the
 * IPullListener and eases the layout back. onRefreshComplete ends the cycle.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.syvovio.client.R;

public class PullListView extends RelativeLayout {

    /**
     * The pull state is PULL_TO_REFRESH below the threshold and RELEASE_TO_REFRESH past it. It
     * becomes REFRESHING on release and stays there until resetPullView.
     */
    private static final int PULL_TO_REFRESH   = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    //Возможные состояния прокрутки списка при обновлении
    private static final int REFRESH_UP = 1;
    private static final int REFRESH_DOWN = 2;

    /**
     * Number of recent Y positions kept. The pull start test compares the oldest and newest, and
     * the pull distance uses their mean.
     */
    private static final int EVENT_COUNT = 3;

    private BaseAdapter mAdapter;
    private ListView    mListView;

    private IPullListener                               mOnPullListener;
    private AdapterView.OnItemClickListener             mOnItemClickListener;
    private View.OnTouchListener                        mOnTouchListener;
    /**
     * Header height measured in init. It is both the hidden padding and the distance a pull must
     * exceed to arm a refresh.
     */
    private int                                         mPullViewHeight;
    private PullView                                    mHeader;
    private PullView                                    mFooter;

    private int  mPullUpOrDown = 0;
    private int  mState        = PULL_TO_REFRESH;
    /**
     * Y where the current pull began, or -1 when no pull is under way.
     */
    private float mStartYHeader = -1;

    private Handler mHandler = new Handler();
    public Animation mFlipAnimation;
    public Animation mReverseAnimation;
    private float[] mLastYs = new float[EVENT_COUNT];

    private boolean mCanPullDown = true;
    private boolean mCanPullUp   = true;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullListView(Context context) {
        this(context, null);
    }

    /**
     * Выставляет адаптер для списка
     */
    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        if (adapter == null) {
            mListView.setAdapter(null);
        } else {
            mListView.setAdapter(mAdapter);
        }
        // Setting an adapter, even null, also drops any pull or refresh state.
        resetPullView();
    }

    public ListView getListView() {
        return mListView;
    }

    public void setCanPull(boolean canPull) {
        mCanPullDown = canPull;
        mCanPullUp = canPull;
    }

    public void setCanPullDown(boolean canPull) {
        mCanPullDown = canPull;
    }

    public void setCanPullUp(boolean canPull) {
        mCanPullUp = canPull;
    }

    public void setSelection(int position) {
        // While refreshing, caller positions are shifted by one before reaching the list.
        // onItemClick, getLastVisiblePosition and getListViewChildAt apply the same one-item
        // offset in their own direction.
        int p = position;
        if (mState == REFRESHING) {
            p++;
        }
        mListView.setSelection(p);
    }

    public void setSelectionFromTop(int position, int y) {
        int p = position;
        if (mState == REFRESHING) {
            p++;
        }
        mListView.setSelectionFromTop(p, y);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, (mState == REFRESHING) ? position - 1 : position, id);
                }
            }
        });
    }

    /**
     * Выставляем в позицию по умолчанию
     */
    public void onRefreshComplete() {
        resetPullView();
    }

    public void setOnRefreshListener(IPullListener listener) {
        mOnPullListener = listener;
    }

    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return (mState == REFRESHING) ? mListView.getLastVisiblePosition() - 1 : mListView.getLastVisiblePosition();
    }

    public void onDestroy() {
        mListView = null;
        if (mAdapter != null) {
            mAdapter = null;
        }
        mOnPullListener = null;
        mOnItemClickListener = null;
    }

    public void setRefreshed() {
        mState = REFRESHING;
        // Keeps the scroll minus one pull view height. For example, a release at 150 px with a 60
        // px header leaves 90 px, and the hideHeader loop posted on release then eases it to 0.
        int scrollValue = getHeaderScroll();
        if (scrollValue != 0) {
            setHeaderScroll(scrollValue - mPullViewHeight);
        }
        // After an upward pull the footer is hidden, otherwise the header. resetPullView makes
        // both visible again.
        if (mPullUpOrDown == REFRESH_UP) {
            mFooter.setVisibility(View.INVISIBLE);
        } else {
            mHeader.setVisibility(View.INVISIBLE);
        }
    }

    public ListAdapter getAdapter() {
        return mListView.getAdapter();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener);
    }

    public boolean isListViewShown() {
        return mListView.isShown();
    }

    public View getListViewChildAt(int index) {
        int i = (mState == REFRESHING) ? index + 1 : index;
        return mListView.getChildAt(i);
    }

    public void initEmptyView() {
        View v = findViewById(android.R.id.empty);
        if (v != null) {
            mListView.setEmptyView(v);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The outer listener is not attached to this layout. onListViewTouch forwards list touches
        // to it, except for the move events on which a pull starts or continues.
        mOnTouchListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // The header is added and measured before the list, so its height is known for the list's
        // bottom margin and for the padding.
        mHeader = (PullView) LayoutInflater.from(context).inflate(R.layout.view_pull_header, this, false);
        mHeader.text = (TextView) mHeader.findViewById(R.id.text_pull);
        mHeader.image = (ImageView) mHeader.findViewById(R.id.image_pull);

        mFooter = (PullView) LayoutInflater.from(context).inflate(R.layout.view_pull_footer, this, false);
        mFooter.text = (TextView) mFooter.findViewById(R.id.text_pull);
        mFooter.image = (ImageView) mFooter.findViewById(R.id.image_pull);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mHeader, lp);
        measureView(mHeader);
        mPullViewHeight = mHeader.getMeasuredHeight();

        mListView = new AmazingListView(context, attrs);
        mListView.setId(-1);
        mListView.setOnTouchListener(mListViewOnTouchListener);

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id._pull_header);
        // A bottom margin of one pull view height keeps the list clear of the footer, which sits
        // at the parent's bottom.
        lp.setMargins(0, 0, 0, mPullViewHeight);
        addView(mListView, lp);

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mFooter, lp);
        measureView(mFooter);

        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);


        mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(250);
        mReverseAnimation.setFillAfter(true);

        // Negative top and bottom padding of one pull view height pushes the header above and the
        // footer below the visible area until the layout is scrolled.
        setPadding(getPaddingLeft(), getPaddingTop() - mPullViewHeight, getPaddingRight(), getPaddingBottom() - mPullViewHeight);
    }

    /**
     * Измеряет view до разметки
     *
     * @param child - что измерить
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width comes from the layout params against a zero spec. Height is exact when the params
        // give a positive size and otherwise unspecified, so the child reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private View.OnTouchListener mListViewOnTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            return onListViewTouch(v, event);
        }
    };

    private boolean onListViewTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                updateEventStates(event);
                // A pull starts only when none is active and the history shows a steady move at an
                // edge. The start Y and direction are recorded, and returning false lets the list
                // still handle this move.
                if (mStartYHeader == -1 && (isPullingDownToRefresh() || isPullingUpToRefresh())) {
                    if (mStartYHeader == -1) {
                        mStartYHeader = event.getY();
                        mPullUpOrDown = isPullingDownToRefresh() ? REFRESH_DOWN : REFRESH_UP;
                    }
                    return false;
                } else if (mStartYHeader != -1 && !mListView.isPressed()) {
                    if (mPullUpOrDown == REFRESH_UP && isLastVisible()) {
                        mPullUpOrDown = REFRESH_UP;
                        pullUp(event, mStartYHeader);
                    } else if (mPullUpOrDown == REFRESH_DOWN && isFirstVisible()) {
                        mPullUpOrDown = REFRESH_DOWN;
                        pullDown(event, mStartYHeader);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release clears the history and the pull start, so the next gesture must refill
                // all three history slots before a pull can begin.
                initializeYsHistory();
                mStartYHeader = -1;
                // A refresh is triggered only if the finger lifted while past the threshold; below
                // it the layout just eases back.
                if (mState == RELEASE_TO_REFRESH) {
                    setRefreshed();
                    if (mOnPullListener != null) {
                        if (mPullUpOrDown == REFRESH_DOWN) {
                            mOnPullListener.onDownRefresh();
                        } else {
                            mOnPullListener.onUpRefresh();
                        }
                        mPullUpOrDown = 0; //Сбрасываем направление прокрутки
                    }
                }
                // hideHeader runs after this event is handled, from the handler's queue.
                ensureHeaderPosition();
                break;
        }
        // Remaining events reach the outer listener, whose result becomes this listener's result.
        if (mOnTouchListener != null) {
            return mOnTouchListener.onTouch(v, event);
        }
        return false;
    }

    /**
     * Returns to idle: clears the history and pull start, shows both pull views, stops their arrow
     * animations and scrolls back to 0.
     */
    private void resetPullView() {
        mState = PULL_TO_REFRESH;
        initializeYsHistory();
        mStartYHeader = -1;

        mHeader.setVisibility(View.VISIBLE);
        mFooter.setVisibility(View.VISIBLE);

        mHeader.image.clearAnimation();
        mFooter.image.clearAnimation();

        setHeaderScroll(0);
    }

    private void pullDown(MotionEvent event, float firstY) {
        float average = average(mLastYs);
        // The distance pulled is the mean of the last three Ys minus the start Y, never negative.
        // For example, start 200 with history 260, 270, 280 gives 70.
        int scrollValue = (int) Math.max(average - firstY, 0);
        setHeaderScroll(scrollValue);

        // Going above the pull view height arms the refresh and flips the arrow, and dropping back
        // to it or below disarms it. The titles come from mOnPullListener, so one must be set
        // before a pull happens.
        if (mState == PULL_TO_REFRESH && scrollValue - mPullViewHeight > 0) {
            mState = RELEASE_TO_REFRESH;
            // The int from getPullTitle goes to TextView.setText(int), so it is a string resource
            // id.
            mHeader.text.setText(mOnPullListener.getPullTitle(IPullListener.TYPE_HEADER_RELEASE));
            mHeader.image.clearAnimation();
            mHeader.image.startAnimation(mFlipAnimation);
        }

        if (mState == RELEASE_TO_REFRESH && scrollValue - mPullViewHeight <= 0) {
            mState = PULL_TO_REFRESH;
            mHeader.text.setText(mOnPullListener.getPullTitle(IPullListener.TYPE_HEADER_PULL));
            mHeader.image.clearAnimation();
            mHeader.image.startAnimation(mReverseAnimation);
        }
    }

    /**
     * Mirrors pullDown for the footer: the distance is the start Y minus the mean, and the scroll
     * is negated so the footer comes into view.
     */
    private void pullUp(MotionEvent event, float firstY) {
        float lastY = average(mLastYs);
        int scrollValue = (int) Math.max(firstY - lastY, 0);

        setHeaderScroll(-scrollValue);

        if (mState == PULL_TO_REFRESH && scrollValue - mPullViewHeight > 0) {
            mState = RELEASE_TO_REFRESH;
            mFooter.text.setText(mOnPullListener.getPullTitle(IPullListener.TYPE_FOOTER_RELEASE));
            mFooter.image.clearAnimation();
            mFooter.image.startAnimation(mFlipAnimation);
        }

        if (mState == RELEASE_TO_REFRESH && scrollValue - mPullViewHeight <= 0) {
            mState = PULL_TO_REFRESH;
            mFooter.text.setText(mOnPullListener.getPullTitle(IPullListener.TYPE_FOOTER_PULL));
            mFooter.image.clearAnimation();
            mFooter.image.startAnimation(mReverseAnimation);
        }

    }

    /**
     * Positive y scrolls the content down to reveal the header, and negative y reveals the footer.
     * getHeaderScroll reads the same sign back.
     */
    private void setHeaderScroll(int y) {
        scrollTo(0, -y);
    }

    private int getHeaderScroll() {
        return -getScrollY();
    }

    /**
     * Возвращает среднее значение последних позиций тача
     */
    private float average(float[] ysArray) {
        // For example, 100, 110 and 120 give 110. Empty slots count as 0 and pull the mean down.
        float avg = 0;
        for (int i = 0; i < EVENT_COUNT; i++) {
            avg += ysArray[i];
        }
        avg /= EVENT_COUNT;
        return avg;
    }

    /**
     * Иницилизируем позицию тача в нулевуя
     */
    private void initializeYsHistory() {
        for (int i = 0; i < EVENT_COUNT; i++) {
            mLastYs[i] = 0.0f;
        }
    }

    /**
     * Сдвигаем историю позиций тача и добавляем новую позицию
     */
    private void updateEventStates(MotionEvent event) {
        for (int i = 0; i < EVENT_COUNT - 1; i++) {
            mLastYs[i] = mLastYs[i + 1];
        }
        float newY = event.getY();
        float top = mListView.getTop();
        // Stored in this layout's coordinates by adding the list's top to the event Y.
        mLastYs[EVENT_COUNT - 1] = top + newY;
    }

    private boolean isPullingDownToRefresh() {
        // Both pull tests also require a non-null adapter, pulling allowed in that direction and
        // no refresh in progress.
        return mCanPullDown && mState != REFRESHING && isIncremental() && isFirstVisible() && mAdapter != null;
    }

    public boolean isPullingUpToRefresh() {
        return mCanPullUp && mState != REFRESHING && isDecremental() && isLastVisible() && mAdapter != null;
    }

    /**
     * Находится ли листвьюха сверху
     *
     * @return true - да, иначе нет
     */
    private boolean isFirstVisible() {
        boolean result = true;
        // An empty list counts as being at the top. Otherwise item 0 must be first visible and its
        // child's top must be at or below the list's top.
        if (mListView.getCount() != 0) {
            if (mListView.getFirstVisiblePosition() == 0) {
                result = (mListView.getChildAt(0).getTop() >= mListView.getTop());
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Находится ли листвьюха снизу
     *
     * @return true - да, иначе нет
     */
    private boolean isLastVisible() {
        boolean result = true;
        // An empty list counts as being at the bottom. Otherwise the last item must be visible and
        // its child's bottom must be at or above the list's bottom.
        if (mListView.getCount() != 0) {
            if (mListView.getLastVisiblePosition() + 1 == mListView.getCount()) {
                result = (mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getBottom());
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * After a reset, both ends of the history become non-zero only after three moves, because
     * entries shift left one slot per move. For example, 100, 108, 115 passes with direction 1
     * (difference 15, 100 < 115); with direction -1 the values must fall instead.
     */
    private boolean isIncremental(int start, int end, int direction) {
        float previous = mLastYs[start];
        float current = mLastYs[end];
        // Requires both ends of the history to be filled and to be more than 10 px apart. The
        // direction sets whether Y must grow (1) or shrink (-1).
        return mLastYs[start] != 0.0f && current != 0.0f && Math.abs(previous - current) > 10.0f && direction * previous < direction * current;
    }

    private boolean isIncremental() {
        return isIncremental(0, EVENT_COUNT - 1, 1);
    }

    private boolean isDecremental() {
        return isIncremental(0, EVENT_COUNT - 1, -1);
    }

    private void ensureHeaderPosition() {
        mHandler.post(mHideHeaderRunnable);
    }

    private Runnable mHideHeaderRunnable = new Runnable() {

        public void run() {
            hideHeader();
        }
    };

    /**
     * Скрол после отпускания
     */
    private void hideHeader() {
        // Halves the offset each step, rounding up for positive values, and reposts every 20 ms
        // until it reaches 0. From 150 it goes 75, 38, 19, 10, 5, 3, 2, then 0 because the next
        // value, 1, is below 2. A negative footer offset always gives o below 2, so it snaps to 0
        // in one step.
        int scrollValue = getHeaderScroll();
        if (scrollValue != 0) {
            int o = scrollValue - scrollValue / 2;
            if (o < 2) {
                o = 0;
            }
            setHeaderScroll(o);
            mHandler.postDelayed(mHideHeaderRunnable, 20);
        }
    }

    /**
     * Callbacks for the host. getPullTitle receives one of the TYPE_ constants and returns the
     * text for that pull view. onDownRefresh follows a released pull at the top, and onUpRefresh
     * is called otherwise.
     */
    public interface IPullListener {

        int TYPE_HEADER_PULL = 0;
        int TYPE_FOOTER_PULL = 1;
        int TYPE_HEADER_RELEASE = 2;
        int TYPE_FOOTER_RELEASE = 3;

        int getPullTitle(int type);
        void onUpRefresh();
        void onDownRefresh();
    }
}
