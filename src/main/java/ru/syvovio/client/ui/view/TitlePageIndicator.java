/*
 * Registers as a page change listener on a bound ViewPager and keeps two values from its
 * callbacks: the page at the left of the scroll and the fraction scrolled past it. onDraw turns
 * these into horizontal positions for up to four titles read from the adapter. A tap on an outer
 * third of the strip moves the pager one page. Each callback updates this state, redraws and is
 * then forwarded to an optional listener. setCurrentItem throws until setViewPager has run.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.syvovio.client.R;

/**
 * Shows the page titles of a ViewPager in a strip: the current title in the middle, the previous
 * and next ones clipped to the sides, with a line under the current one. A tap on a side title
 * goes to that page.
 */
public class TitlePageIndicator extends View implements PageIndicator {

    /**
     * Shared by every title, so its colour, fake bold and typeface are set again before each title
     * is drawn.
     */
    private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFooter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int selectedColor;
    private final boolean selectedBold;
    private final float footerLineHeight;
    private final float footerIndicatorHeight;
    private final float footerPadding;
    private final float clipPadding;
    private final float topPadding;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Stays -1 until a pager is bound; onDraw clamps it into range.
     */
    private int currentPage = -1;
    /**
     * The fraction, from 0 up to 1, of the scroll from currentPage towards the next page.
     */
    private float pageOffset;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitlePageIndicator);
        textColor = a.getColor(R.styleable.TitlePageIndicator_android_textColor, res.getColor(R.color.default_title_indicator_text_color));
        selectedColor = a.getColor(R.styleable.TitlePageIndicator_selectedColor, res.getColor(R.color.default_title_indicator_selected_color));
        selectedBold = a.getBoolean(R.styleable.TitlePageIndicator_selectedBold, res.getBoolean(R.bool.default_title_indicator_selected_bold));
        paintText.setTextSize(a.getDimension(R.styleable.TitlePageIndicator_android_textSize, res.getDimension(R.dimen.default_title_indicator_text_size)));
        paintFooter.setColor(a.getColor(R.styleable.TitlePageIndicator_footerColor, res.getColor(R.color.default_title_indicator_footer_color)));
        footerLineHeight = a.getDimension(R.styleable.TitlePageIndicator_footerLineHeight, res.getDimension(R.dimen.default_title_indicator_footer_line_height));
        footerIndicatorHeight = a.getDimension(R.styleable.TitlePageIndicator_footerIndicatorHeight, res.getDimension(R.dimen.default_title_indicator_footer_indicator_height));
        footerPadding = a.getDimension(R.styleable.TitlePageIndicator_footerPadding, res.getDimension(R.dimen.default_title_indicator_footer_padding));
        clipPadding = a.getDimension(R.styleable.TitlePageIndicator_clipPadding, res.getDimension(R.dimen.default_title_indicator_clip_padding));
        topPadding = a.getDimension(R.styleable.TitlePageIndicator_topPadding, res.getDimension(R.dimen.default_title_indicator_top_padding));
        a.recycle();
        paintFooter.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early, so the listener is never registered twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The adapter must already be set, because the titles and the count are read from it on
        // every draw.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Titles and the count are read from the adapter at draw time, so a redraw is enough.
        invalidate();
    }

    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private CharSequence getTitle(int i) {
        CharSequence title = viewPager.getAdapter().getPageTitle(i);
        return title == null ? "" : title;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Adds, from top to bottom, the padding, the top gap, one line of text, the footer
            // padding, the indicator and line heights and the bottom padding; the sum is rounded
            // up.
            height = paintText.descent() - paintText.ascent() + footerPadding + footerLineHeight
                    + footerIndicatorHeight + topPadding + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, (int) Math.ceil(height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int width = getWidth();
        // A currentPage of -1 is drawn as page 0, and one past the end as the last page.
        int page = Math.min(Math.max(currentPage, 0), count - 1);
        float baseline = getPaddingTop() + topPadding - paintText.ascent();
        float half = width / 2f;
        // The highlight moves on once the scroll passes halfway: page 2 with an offset of 0.6
        // highlights page 3.
        int selected = pageOffset > 0.5f ? page + 1 : page;
        // Covers the previous page through page + 2; the last of these stays mostly beyond the
        // right edge until the scroll nears a full page.
        for (int i = Math.max(0, page - 1); i <= Math.min(count - 1, page + 2); i++) {
            String title = getTitle(i).toString();
            float textWidth = paintText.measureText(title);
            // The current title is centred; its neighbours sit half a width further out and are
            // kept inside the strip.
            float center = half + (i - page - pageOffset) * half;
            // With a width of 1000, page 2 and an offset of 0.25, titles 1, 2 and 3 are centred at
            // -125, 375 and 875.
            float left = center - textWidth / 2;
            // A title crossing the left margin is pushed to clipPadding, but its left edge never
            // moves past its own centre: centre 100, width 300 and clipPadding 20 give left 20.
            if (left < clipPadding) {
                left = Math.min(clipPadding, center);
            }
            // Mirrors the left rule: width 1000, clipPadding 20, text width 300 and centre 900
            // give left = max(680, 600) = 680, so the right edge stays at or beyond the centre.
            if (left + textWidth > width - clipPadding) {
                left = Math.max(width - clipPadding - textWidth, center - textWidth);
            }
            boolean isSelected = i == selected;
            paintText.setColor(isSelected ? selectedColor : textColor);
            paintText.setFakeBoldText(isSelected && selectedBold);
            paintText.setTypeface(isSelected && selectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(title, left, baseline, paintText);
            if (isSelected) {
                // The underline of the selected title spans its text width and sits on the same
                // bottom edge as the footer line.
                float bottom = getHeight() - getPaddingBottom();
                canvas.drawRect(left, bottom - footerIndicatorHeight, left + textWidth, bottom, paintFooter);
            }
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(0, bottom - footerLineHeight, width, bottom, paintFooter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager == null || getCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Consuming the down event is what makes the matching up event arrive here.
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // With a width of 900, a release below x 300 goes back a page if one exists, a release
            // above 600 goes forward, and the middle third does nothing.
            float third = getWidth() / 3f;
            if (event.getX() < third && currentPage > 0) {
                viewPager.setCurrentItem(currentPage - 1);
                return true;
            } else if (event.getX() > getWidth() - third && currentPage < getCount() - 1) {
                viewPager.setCurrentItem(currentPage + 1);
                return true;
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the scroll, so dragging from page 3 back towards
        // page 2 reports 2 with an offset below 1.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll is under way, onPageScrolled keeps currentPage in step, so a selection
        // made mid-scroll is not applied here.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once scrolling stops, the page is read again from the pager and the offset is
            // cleared, which drops any fraction left by the last scroll callback.
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
