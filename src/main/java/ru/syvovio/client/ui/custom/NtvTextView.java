/*
 * Shows an integer as text, can count up or down to a new value, and can paint a horizontal
 * five-stop gradient behind the text. The view is its own TypeEvaluator, so each animation frame
 * calls evaluate, which writes the interpolated number through setIntegerText. The gradient's
 * flag, width and colours are read from styled attributes in init. The shader is built in
 * onSizeChanged and painted in draw before the text.
 */
package ru.syvovio.client.ui.custom;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.TypefaceHelper;

public class NtvTextView extends TextView implements TypeEvaluator<Integer> {

    private boolean mNeedDrawSubDrawable = false;
    private int mStartColor = 0;
    private int mCenterColor = 0;
    private int mEndColor = 0;
    private int mSubDrawableWidth;

    private final Paint paint = new Paint();

    @Nullable private ValueAnimator mValueAnimator = null;
    /**
     * Holds the last number written. It stays -1 until the first setIntegerText, so the first
     * animated change counts from -1.
     */
    private int mIntegerText = -1;

    /**
     * Skips init, so a view built this way gets no typeface from attributes and no background
     * gradient.
     */
    public NtvTextView(Context context) {
        super(context);
    }

    public NtvTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NtvTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NtvTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Does nothing when the number is unchanged. Any running animator is cancelled first, so two
     * animators never write the text at once. With isAnimate false the duration is 0 and the end
     * value is applied at once.
     */
    public void setIntegerTextTo(int integerText, boolean isAnimate) {
        if (mIntegerText != integerText) {
            if (mValueAnimator != null) {
                mValueAnimator.cancel();
            }
            mValueAnimator = ValueAnimator.ofObject(this, mIntegerText, integerText)
                    .setDuration(isAnimate ? Constants.SHORT_ANIM_TIME : 0);
            mValueAnimator.start();
        }
    }

    public void cancelAnimator() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    public void setIntegerText(int integerText) {
        mIntegerText = integerText;
        setText(String.valueOf(integerText));
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // Interpolates linearly and truncates to int, e.g. from 0 to 10 at fraction 0.55 gives 5.
        // Writing the text here is the side effect that drives the counting display.
        setIntegerText((int) (startValue + (endValue - startValue) * fraction));
        return mIntegerText;
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NtvTextViewStyle);
            if (typedArray != null) {
                TypefaceHelper.instance.setTypefaceFromAttrs(this, typedArray, attrs);
                // The band width, on/off flag and three colours are read by attribute index; unset
                // attributes keep the field defaults.
                mSubDrawableWidth = (int) typedArray.getDimension(1, 0);
                mNeedDrawSubDrawable = typedArray.getBoolean(2,
                        mNeedDrawSubDrawable);
                mStartColor = typedArray.getColor(3, mStartColor);
                mCenterColor = typedArray.getColor(4, mCenterColor);
                mEndColor = typedArray.getColor(5, mEndColor);
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mNeedDrawSubDrawable) {
            // Takes the band width as a fraction of the view width. With width 400 and band 100
            // this is 0.25, and the stops fall at 0, 0.125, 0.25, 0.375 and 1.
            float xCenter = (float) mSubDrawableWidth / w;
            float[] positions = {
                    0.0F,
                    xCenter / 2.0F,
                    xCenter,
                    (1.0F - xCenter) / 2.0F,
                    1.0F,
            };
            // The colours mirror around the start colour: end, center, start, center, end.
            int[] colors = new int[] {
                    mEndColor,
                    mCenterColor,
                    mStartColor,
                    mCenterColor,
                    mEndColor
            };
            paint.setShader(
                    new LinearGradient(0.0F, 0.0F, w, 0.0F, colors, positions, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (mNeedDrawSubDrawable) {
            // The rectangle is painted before super.draw so the text lands on top. The paint has a
            // shader only after the first onSizeChanged.
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        super.draw(canvas);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
