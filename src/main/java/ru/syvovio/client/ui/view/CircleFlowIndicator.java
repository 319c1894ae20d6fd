/*
 * Draws count circles in a centred row, filling the one at position and outlining the rest, with
 * the radius and colours read from app resources. setCount changes the size and so asks for a new
 * layout, while setPosition only redraws.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.syvovio.client.R;

/**
 * A row of dots, one per item, with the dot of the current item filled.
 */
public class CircleFlowIndicator extends View {

    private final Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int position;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        radius = res.getDimension(R.dimen.default_circle_indicator_radius);
        paintActive.setStyle(Paint.Style.FILL);
        paintActive.setColor(res.getColor(R.color.default_circle_indicator_fill_color));
        paintInactive.setStyle(Paint.Style.STROKE);
        paintInactive.setStrokeWidth(res.getDimension(R.dimen.default_circle_indicator_stroke_width));
        paintInactive.setColor(res.getColor(R.color.default_circle_indicator_stroke_color));
    }

    /**
     * A count of zero draws nothing and measures to the padding plus one pixel.
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /**
     * Marks the dot of the item at this position as the current one.
     */
    public void setPosition(int position) {
        // A position outside 0..count-1, such as -1, leaves every dot outlined.
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes one diameter and each gap another, plus one pixel for the int cast:
        // radius 4 and three dots give 24 + 16 + 1 = 41 pixels plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are a diameter apart, and the row is centred in the view.
        float step = 4 * radius;
        // Three dots of radius 4 give a step of 16 and a row of 2*16 + 8 = 40; left then becomes
        // the centre of the first dot.
        float rowWidth = count == 0 ? 0 : (count - 1) * step + 2 * radius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == position ? paintActive : paintInactive);
        }
    }
}
