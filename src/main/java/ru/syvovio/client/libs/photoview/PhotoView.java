/*
 * Shows an image through two matrices: baseMatrix fits the drawable into the padded view, and
 * suppMatrix holds the user's zoom and pan. Their product becomes the image matrix. Pinches go to
 * a scale detector; drags, double taps and single taps go to a gesture detector. Every change
 * passes through checkAndDisplayMatrix, which clamps the position and applies the result. A new
 * drawable or a changed frame refits the picture and resets the zoom.
 */
package ru.syvovio.client.libs.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its picture and lets the user zoom it (pinch, double tap) and pan the
 * zoomed picture. A single tap on the picture reaches the photo tap listener.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Scales are measured against the fitted size: 1 is fitted, and 3 is three times that.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Told of a single tap on the picture, with its place as a fraction of the picture's size.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    /**
     * drawMatrix and displayRect are reused buffers, so a returned value holds only until the next
     * getDrawMatrix or getDisplayRect call.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // super is called here because this class's own setScaleType ignores every value.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scaling goes on only away from a limit that has been reached: at 3 it can only
                // shrink, at 1 it can only grow.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // The target is clamped and the ratio applied. E.g. scale 2.5 with factor 1.4
                    // gives 3.5, clamped to 3, so the picture scales by 1.2.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to follow the finger; clamping may then undo part of the move.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // While the zoomed picture can still move, the parent (a pager) must not take
                // the drag.
                ViewParent parent = getParent();
                if (parent != null && getScale() > MIN_SCALE) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // E.g. a double tap at 1.2 goes to 1.75, at 2 goes to 3, and at 3 goes back to 1.
                float scale = getScale();
                // Each double tap goes one step further: fitted, middle, largest, fitted.
                if (scale < MID_SCALE) {
                    setScale(MID_SCALE, e.getX(), e.getY());
                } else if (scale < MAX_SCALE) {
                    setScale(MAX_SCALE, e.getX(), e.getY());
                } else {
                    setScale(MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // E.g. with the rect from x 100 to 500, a tap at x 200 gives 0.25.
                    photoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The picture is always placed through the zoom matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Only a real change of frame refits, so a layout pass with the same frame keeps the zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, and returning true keeps the whole gesture in this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < MIN_SCALE) {
            setScale(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
        }
        return true;
    }

    /**
     * suppMatrix is only scaled equally on both axes and translated, so MSCALE_X is the zoom.
     */
    private float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void setScale(float scale, float focalX, float focalY) {
        float current = getScale();
        // The ratio moves the picture to the target scale around the focal point, e.g. from 1.75
        // to 3 by about 1.714.
        suppMatrix.postScale(scale / current, scale / current, focalX, focalY);
        checkAndDisplayMatrix();
    }

    /**
     * Fits the picture into the view, centred, and drops any zoom.
     */
    private void updateBaseMatrix() {
        if (suppMatrix == null) {
            // Called by the ImageView constructor, before this view's fields exist.
            return;
        }
        Drawable drawable = getDrawable();
        // Both matrices are reset even when the fit below is skipped, so with no size or picture
        // the draw matrix is the identity.
        suppMatrix.reset();
        baseMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Drawables with no intrinsic size report -1, so they are not fitted.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // E.g. 2000x1000 fitted into 1000x1000 gives scale 0.5 and a top offset of 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    /**
     * Keeps the zoomed picture over the view: no empty edge where the picture is larger than the
     * view, centred where it is smaller.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            float dx = 0;
            float dy = 0;
            if (rect.height() <= viewHeight) {
                // E.g. a picture 400 high in a 1000 high view, with its top at 100, moves down by
                // 200 so its top sits at 300.
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                // For a taller picture, a top at 50 is pulled up by 50, and a bottom at 900 in a
                // 1000 high view is pushed down by 100.
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            // The correction is folded into suppMatrix, so the next gesture starts from the
            // clamped place.
            suppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so zoom and pan work in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }
}
