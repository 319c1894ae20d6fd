/*
 * Turns an EditText into a row of fixed boxes. All sizes, counts and styles are read once from
 * attributes in the constructor, and the text is capped at the box count. onDraw replaces the
 * EditText's own drawing, so the characters, outlines and cursor appear only as this view paints
 * them. The platform caret is hidden and the selection is pinned to the end, so typing always
 * fills the next box and deleting empties the last one.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ru.syvovio.client.R;

/**
 * A field for a short code: one box (or underline) per character, the typed characters drawn in
 * their boxes and a cursor in the next free box.
 */
public class PinView extends AppCompatEditText {

    private static final int VIEW_TYPE_RECTANGLE = 0;
    private static final int VIEW_TYPE_LINE = 1;
    /**
     * Draws neither an outline nor an underline, so only the characters and the cursor show.
     */
    private static final int VIEW_TYPE_NONE = 2;

    private final int viewType;
    private final int itemCount;
    private final int itemWidth;
    private final int itemHeight;
    private final int itemSpacing;
    private final float itemRadius;
    private final int lineWidth;
    private final boolean hideLineWhenFilled;
    private final boolean cursorVisible;
    private final int cursorWidth;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF itemRect = new RectF();
    private ColorStateList lineColors;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pinViewStyle);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinView, defStyleAttr, 0);
        viewType = a.getInt(R.styleable.PinView_viewType, VIEW_TYPE_RECTANGLE);
        itemCount = a.getInt(R.styleable.PinView_itemCount, 4);
        // The fallbacks are in dp and scaled by density: 48dp is 96 pixels at density 2.
        itemWidth = a.getDimensionPixelSize(R.styleable.PinView_itemWidth, (int) (48 * density));
        itemHeight = a.getDimensionPixelSize(R.styleable.PinView_itemHeight, (int) (48 * density));
        itemSpacing = a.getDimensionPixelSize(R.styleable.PinView_itemSpacing, (int) (5 * density));
        itemRadius = a.getDimension(R.styleable.PinView_itemRadius, 0);
        lineWidth = a.getDimensionPixelSize(R.styleable.PinView_lineWidth, (int) (2 * density));
        // This is null when the attribute is absent, and it is then replaced below by the text
        // colour.
        lineColors = a.getColorStateList(R.styleable.PinView_lineColor);
        hideLineWhenFilled = a.getBoolean(R.styleable.PinView_hideLineWhenFilled, false);
        // This is read into its own field because the platform caret is switched off below; the
        // flag only governs the drawn cursor.
        cursorVisible = a.getBoolean(R.styleable.PinView_android_cursorVisible, true);
        cursorWidth = a.getDimensionPixelSize(R.styleable.PinView_cursorWidth, (int) (2 * density));
        cursorPaint.setColor(a.getColor(R.styleable.PinView_cursorColor, getCurrentTextColor()));
        a.recycle();
        if (lineColors == null) {
            lineColors = ColorStateList.valueOf(getCurrentTextColor());
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        // This replaces any filters set from XML, so the text never holds more characters than
        // there are boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
        // No input type, or any text class, becomes numeric; other classes, such as phone, are
        // kept.
        if (getInputType() == InputType.TYPE_NULL || (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        setBackground(null);
        super.setCursorVisible(false);
        setTextIsSelectable(false);
    }

    public void setLineColor(int color) {
        lineColors = ColorStateList.valueOf(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four items 96 pixels wide with 10 pixels of spacing need 4*96 + 3*10 = 414 pixels plus
        // padding.
        int width = getPaddingLeft() + getPaddingRight() + itemCount * itemWidth + Math.max(0, itemCount - 1) * itemSpacing;
        int height = getPaddingTop() + getPaddingBottom() + itemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The caret always stays after the last character.
        CharSequence text = getText();
        if (text != null && selEnd != text.length()) {
            // This call fires onSelectionChanged again with selEnd at the end, which stops the
            // repetition.
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the EditText's own text, hint and caret are not drawn.
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        // Picks the colour for the current drawable state, such as focused, so a colour state list
        // can highlight the boxes.
        linePaint.setColor(lineColors.getColorForState(getDrawableState(), lineColors.getDefaultColor()));
        // The stroke is centred on the rect edge, so an inset of half its width keeps it inside
        // the box; a 2-pixel line is inset by 1.
        float halfLine = lineWidth / 2f;
        for (int i = 0; i < itemCount; i++) {
            float left = getPaddingLeft() + i * (itemWidth + itemSpacing);
            float top = getPaddingTop();
            itemRect.set(left + halfLine, top + halfLine, left + itemWidth - halfLine, top + itemHeight - halfLine);
            boolean filled = i < length;
            if (!(hideLineWhenFilled && filled)) {
                if (viewType == VIEW_TYPE_RECTANGLE) {
                    canvas.drawRoundRect(itemRect, itemRadius, itemRadius, linePaint);
                } else if (viewType == VIEW_TYPE_LINE) {
                    canvas.drawLine(itemRect.left, itemRect.bottom, itemRect.right, itemRect.bottom, linePaint);
                }
            }
            if (filled) {
                String ch = String.valueOf(text.charAt(i));
                float x = itemRect.centerX() - textPaint.measureText(ch) / 2;
                // ascent is negative, so with an ascent of -30 and a descent of 8 the baseline
                // sits 11 pixels below the box centre, which centres the glyph vertically.
                float y = itemRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(ch, x, y, textPaint);
            } else if (i == length && cursorVisible && isFocused() && isEnabled()) {
                float cx = itemRect.centerX();
                // The cursor spans the middle half of the box height.
                float h = itemRect.height() / 4;
                canvas.drawRect(cx - cursorWidth / 2f, itemRect.centerY() - h, cx + cursorWidth / 2f, itemRect.centerY() + h, cursorPaint);
            }
        }
    }
}
