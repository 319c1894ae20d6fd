/*
 * Holds two full-size FrameLayouts, the menu behind and the content above. The menu opens by
 * moving the content right by up to getMenuWidth, which is the width minus behindOffset. Every
 * position change passes through applyOffset. It stores offset, moves the content, moves the menu
 * by behindScrollScale of the remaining distance, hides the menu when none of it shows and
 * triggers the fade drawn in drawChild. Drags are detected by onInterceptTouchEvent and
 * onTouchEvent through startDragIfNeeded. showMenu, showContent and the end of a drag animate the
 * content and feed each frame back to applyOffset.
 */
package ru.syvovio.client.libs.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the content and is shown by sliding the content aside, either by a
 * drag or from code. The content ("above") keeps behindOffset pixels on screen while the menu
 * ("behind") is open.
 */
public class SlidingMenu extends ViewGroup {

    /** attachToActivity: the menu slides the window's whole decor content. */
    public static final int SLIDING_WINDOW = 1;
    /** attachToActivity: the menu slides the activity's content view only. */
    public static final int SLIDING_CONTENT = 2;

    /** The menu lies on the left of the content. */
    public static final int LEFT = 0;

    /** A drag from the content's left margin opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A drag anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** Only code opens the menu. */
    public static final int TOUCHMODE_NONE = 2;

    /**
     * The width of the left strip where a drag may start in TOUCHMODE_MARGIN.
     */
    private static final int MARGIN_DP = 48;
    private static final int ANIMATION_MS = 250;

    private final FrameLayout viewBehind;
    private final FrameLayout viewAbove;
    private final Paint fadePaint = new Paint();
    private final int touchSlop;
    private final int marginWidth;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    /**
     * A value of 0 makes the menu as wide as this layout.
     */
    private int behindOffset;
    private float behindScrollScale = 0.33f;
    private float fadeDegree = 0.33f;
    private boolean fadeEnabled = true;
    private boolean slidingEnabled = true;
    /**
     * Set at the start of showMenu or showContent, before any animation ends, so it tells where
     * the content is heading, not where it is.
     */
    private boolean menuShowing;

    /**
     * The content's current translationX, from 0 when closed to getMenuWidth when open.
     */
    private float offset;
    private float downX;
    private float downY;
    /**
     * A drag moves the content relative to this value.
     */
    private float downOffset;
    /**
     * Decided on ACTION_DOWN: whether the gesture may turn into a drag.
     */
    private boolean dragAllowed;
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewBehind = new FrameLayout(context);
        viewAbove = new FrameLayout(context);
        // viewBehind is added first, so it is drawn under viewAbove.
        addView(viewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
        fadePaint.setColor(Color.BLACK);
        setWillNotDraw(false);
    }

    /**
     * Puts the menu into the activity. The activity's content view must already be set.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Only a SlidingMenu with no parent can be attached.
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        // The resource id of the theme's window background, or 0 when there is none.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else if (slideStyle == SLIDING_CONTENT) {
            parent = activity.findViewById(android.R.id.content);
        } else {
            throw new IllegalArgumentException("slideStyle must be either SLIDING_WINDOW or SLIDING_CONTENT");
        }
        // The parent's first child becomes the content; this SlidingMenu takes its place in the
        // parent.
        View content = parent.getChildAt(0);
        parent.removeView(content);
        // The content must hide the menu behind it.
        if (content.getBackground() == null && background != 0) {
            content.setBackgroundResource(background);
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    public void setContent(View view) {
        // Any earlier content is replaced.
        viewAbove.removeAllViews();
        viewAbove.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // New content starts closed, without animation.
        showContent(false);
    }

    public View getContent() {
        return viewAbove.getChildCount() > 0 ? viewAbove.getChildAt(0) : null;
    }

    public void setMenu(int layoutResId) {
        // The menu is inflated with viewBehind for its layout params but is not attached to it;
        // setMenu(View) attaches it.
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, viewBehind, false));
    }

    public void setMenu(View view) {
        viewBehind.removeAllViews();
        viewBehind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return viewBehind.getChildCount() > 0 ? viewBehind.getChildAt(0) : null;
    }

    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT");
        }
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        if (touchModeAbove != TOUCHMODE_MARGIN && touchModeAbove != TOUCHMODE_FULLSCREEN && touchModeAbove != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        this.touchModeAbove = touchModeAbove;
    }

    /**
     * The width of the content that stays on screen while the menu is open.
     */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        // A layout pass is needed, because onMeasure sizes the menu from this value.
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getContext().getResources().getDimensionPixelSize(resId));
    }

    /**
     * Insets the content from the left by the given pixels; that strip of the menu stays in sight
     * (and takes touches) while the menu is closed.
     */
    public void setAboveOffset(int aboveOffset) {
        // Only the left padding changes. Applying the offset again updates the menu's visibility,
        // since the visible width includes this padding.
        viewAbove.setPadding(aboveOffset, viewAbove.getPaddingTop(), viewAbove.getPaddingRight(), viewAbove.getPaddingBottom());
        applyOffset(offset);
    }

    /**
     * How far the menu moves along with the content: 0 keeps it still, 1 moves it as far.
     */
    public void setBehindScrollScale(float behindScrollScale) {
        if (behindScrollScale < 0 || behindScrollScale > 1) {
            throw new IllegalStateException("ScrollScale must be between 0 and 1");
        }
        this.behindScrollScale = behindScrollScale;
    }

    /**
     * How dark the menu is while it is closed, from 0 (not dark) to 1 (black).
     */
    public void setFadeDegree(float fadeDegree) {
        if (fadeDegree > 1.0f || fadeDegree < 0.0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        this.fadeDegree = fadeDegree;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    /**
     * Turns the drag gestures on or off; showMenu and showContent still work.
     */
    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        menuShowing = true;
        slideTo(getMenuWidth(), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        menuShowing = false;
        slideTo(0, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (menuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    /**
     * The part of the menu in sight: what the content slid away plus the content's left inset.
     */
    private float getVisibleMenuWidth() {
        // For example, offset 0 with a padding of 20 leaves 20 px of the menu in sight.
        return offset + viewAbove.getPaddingLeft();
    }

    private int getMenuWidth() {
        // For example, a width of 1080 and a behindOffset of 200 give 880; the result is never
        // negative.
        return Math.max(0, getWidth() - behindOffset);
    }

    private void slideTo(float x, boolean animate) {
        // A running slide is cancelled, so the new target takes over.
        viewAbove.animate().cancel();
        // Before attachment or layout, the position is set directly; onSizeChanged applies it
        // again once the width is known.
        if (animate && isAttachedToWindow() && getWidth() > 0) {
            // Each frame reads the real translation, so offset, the menu position and the fade
            // stay in step with the content.
            viewAbove.animate()
                    .translationX(x)
                    .setDuration(ANIMATION_MS)
                    .setUpdateListener(animation -> applyOffset(viewAbove.getTranslationX()))
                    .start();
        } else {
            applyOffset(x);
        }
    }

    private void applyOffset(float x) {
        offset = x;
        viewAbove.setTranslationX(x);
        // The menu moves by behindScrollScale of the distance still to go. For example, with a
        // menu of 880 and a scale of 0.33, closed (x 0) puts the menu at about -290, and open (x
        // 880) puts it at 0.
        int menuWidth = getMenuWidth();
        // The menu follows the content by behindScrollScale of the way still to go.
        viewBehind.setTranslationX(-(menuWidth - x) * behindScrollScale);
        // When no part of the menu shows, INVISIBLE keeps it from drawing and from receiving
        // touches.
        viewBehind.setVisibility(getVisibleMenuWidth() > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The menu is narrower by behindOffset, so when fully open its right edge meets the
        // content's left edge.
        int menuWidth = Math.max(0, width - behindOffset);
        viewBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        viewAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children sit at the origin; their positions come only from translationX.
        viewBehind.layout(0, 0, viewBehind.getMeasuredWidth(), viewBehind.getMeasuredHeight());
        viewAbove.layout(0, 0, viewAbove.getMeasuredWidth(), viewAbove.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The menu width depends on the width, so an open menu moves to the new menu width and a
        // closed one stays at 0.
        applyOffset(menuShowing ? getMenuWidth() : 0);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first, so the fade lies over the menu.
        boolean result = super.drawChild(canvas, child, drawingTime);
        float visibleWidth = getVisibleMenuWidth();
        // Only the menu is faded, and only while some of it is in sight.
        if (child == viewBehind && fadeEnabled && visibleWidth > 0) {
            int menuWidth = getMenuWidth();
            // openPart runs from 0 when closed to 1 when open. For example, a fadeDegree of 0.33
            // at half open gives an alpha of (int)(0.33 * 255 * 0.5) = 42.
            float openPart = menuWidth == 0 ? 1 : offset / menuWidth;
            fadePaint.setAlpha((int) (fadeDegree * 255 * (1 - openPart)));
            // The fade covers only the visible width of the menu, from the left edge.
            canvas.drawRect(0, 0, visibleWidth, getHeight(), fadePaint);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                // While open, any drag may close the menu. A down at x at least offset lands on
                // the content strip and is taken at once, so the content gets no touch.
                if (menuShowing) {
                    dragAllowed = true;
                    // A touch on the part of the content left on screen closes the menu.
                    return downX >= offset;
                }
                // While closed, the touch mode decides; TOUCHMODE_NONE never allows a drag.
                dragAllowed = touchModeAbove == TOUCHMODE_FULLSCREEN
                        || (touchModeAbove == TOUCHMODE_MARGIN && downX <= marginWidth);
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return false;
        }
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        if (!dragging && dragAllowed) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // A drag needs horizontal movement beyond the slop that is larger than the vertical
            // movement. It must go right to open and left to close.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                    && (menuShowing ? dx < 0 : dx > 0)) {
                dragging = true;
                // Ancestors are asked not to intercept the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is kept when it could become a drag or a tap that closes the menu.
                return menuShowing || dragAllowed;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfNeeded(ev)) {
                    // The position follows the finger from the down offset, clamped to 0 through
                    // the menu width. For example, a down at x 100 with offset 0 and the finger at
                    // 400 gives 300.
                    float x = Math.max(0, Math.min(getMenuWidth(), downOffset + ev.getX() - downX));
                    // A slide still running would otherwise overwrite the finger's position.
                    viewAbove.animate().cancel();
                    applyOffset(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The menu settles to the nearer side. For example, with a menu of 880, an
                    // offset of 500 opens it and 400 closes it.
                    if (offset > getMenuWidth() / 2f) {
                        showMenu(true);
                    } else {
                        showContent(true);
                    }
                } else if (menuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap with no drag while the menu is open closes it; a cancel does not.
                    showContent(true);
                }
                return true;
            default:
                return true;
        }
    }
}
