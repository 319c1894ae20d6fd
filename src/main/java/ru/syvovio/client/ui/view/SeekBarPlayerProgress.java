/*
 * A horizontal seek bar for playback position, drawn from bitmap pieces: a background track with
 * two end caps, a filled progress strip with a left cap, and a thumb. Touches map the x coordinate
 * to a value in [0, maxProgress]; setProgress clamps that value, redraws and reports it to the
 * listener, and draw turns it back into a fill width. Half the view height is reserved at each end
 * for the caps, so the track length is width minus height. Both scaled center strips are cached
 * between draws and rebuilt only when their width changes.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.syvovio.client.R;

public class SeekBarPlayerProgress extends SeekBarCustom {

	/**
	 * This constructor check all internal bitmaps that should be not null.
	 * @see View#View(Context)
	 */
	public SeekBarPlayerProgress(Context context) {
		super(context);
		init(context);
	}

	/**
	 * This constructor check all internal bitmaps that should be not null.
	 * @see View#View(Context, AttributeSet)
	 */
	public SeekBarPlayerProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private Bitmap seekBackLeft;
	private Bitmap seekBackCenter;
	private Bitmap seekBackRight;

	private Bitmap seekProgressLeft;
	private Bitmap seekProgressCenter;

	private Bitmap seekButton;
	private Bitmap seekButtonPresed;

	private float secondaryProgress;
	private float progress;
	private float maxProgress = 100f;

	private Bitmap seekBackCenterCurrent = null;
	private Bitmap seekProgressCenterCurrent = null;

	private boolean isPressed = false;
	private Paint paint = new Paint();

	private void init(Context ctx) {
		Resources res = ctx.getResources();

		if (seekBackLeft == null || seekBackLeft.isRecycled()) {
			seekBackLeft = ((BitmapDrawable)res.getDrawable(R.drawable.vp_seek_back_left)).getBitmap();
		}
		if (seekBackCenter == null || seekBackCenter.isRecycled()) {
			seekBackCenter = ((BitmapDrawable)res.getDrawable(R.drawable.vp_seek_back_center)).getBitmap();
		}
		if (seekBackRight == null || seekBackRight.isRecycled()) {
			seekBackRight = ((BitmapDrawable)res.getDrawable(R.drawable.vp_seek_back_right)).getBitmap();
		}

		if (seekProgressLeft == null || seekProgressLeft.isRecycled()) {
			seekProgressLeft = ((BitmapDrawable)res.getDrawable(R.drawable.vp_seek_progress_left)).getBitmap();
		}
		if (seekProgressCenter == null || seekProgressCenter.isRecycled()) {
			seekProgressCenter = ((BitmapDrawable)res.getDrawable(R.drawable.vp_seek_progress_center)).getBitmap();
		}

		if (seekButton == null || seekButton.isRecycled()) {
			seekButton = ((BitmapDrawable)res.getDrawable(R.drawable.vp_seek_progress_thumb)).getBitmap();
		}
		// The pressed thumb is the same bitmap as the normal one, so pressing does not change how
		// the thumb looks.
		seekButtonPresed = seekButton;
	}

	/**
	 * This method set current value of seek progress for secondary bar.
	 * Note, new progress exceed range [0, maxProgress] it will be cropped.
	 * @param progress - new value of secondary progress bar.
	 */
	public void setSecondaryProgress(float progress) {
		if (progress > maxProgress)
			progress = maxProgress;
		if (progress < 0f)
			progress = 0f;
		boolean fChange = secondaryProgress != progress;
		secondaryProgress = progress;
		if (fChange)
			invalidate();
	}

	@Override
	public void setProgress(float progress) {
		if (progress > maxProgress)
			progress = maxProgress;
		if (progress < 0f)
			progress = 0f;
		// Only a real change triggers a redraw and onProgressChanged, so setting the same value
		// twice reports it once. The listener gets the value truncated to int, so 49.9 is reported
		// as 49.
		boolean fChange = this.progress != progress;
		this.progress = progress;
		if (fChange) {
			invalidate();
			if (listener != null)
				listener.onProgressChanged(SeekBarPlayerProgress.this, (int)progress);
		}
	}

	public float getProgress() {
		return progress;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isPressed = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			if (listener != null)
				listener.onStartTrackingTouch(this);
		// ACTION_DOWN has no break and falls through to here, so the first touch already moves the
		// progress to the touched point.
		case MotionEvent.ACTION_MOVE:
			int pos = (int)event.getX();
			int w = getWidth();
			int h = getHeight();
			int ph = h/2;
			if (pos < ph)
				pos = ph;
			if (pos > w-ph)
				pos = w-ph;
			// Example: width 300 and height 40 give ph 20 and a track of 260. x 150 maps to
			// (150-20)*100/260 = 50; x 5 is clamped to 20 and gives 0; x 295 is clamped to 280 and
			// gives 100.
			setProgress((pos-ph)*maxProgress/(w-h));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isPressed = false;
			invalidate();
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		default:
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Reloads any cap, strip source or thumb that was recycled since the last draw.
		init(getContext());

		int w = getWidth();
		int h = getHeight();

		int ph = h / 2;
		// pl places the left cap so that it ends at ph, where the track begins; pt centres the
		// caps vertically.
		int pl = ph - seekBackLeft.getWidth();
		int pt = (h - seekBackLeft.getHeight()) / 2;

		// Create center part (background)
		if (seekBackCenterCurrent == null || seekBackCenterCurrent.getWidth() != w-h) {
			int size = w-h;
			if (size > 0) {
				if (seekBackCenterCurrent != null)
					seekBackCenterCurrent.recycle();

				seekBackCenterCurrent = Bitmap.createScaledBitmap(
					seekBackCenter, size, seekBackCenter.getHeight(), false);
			}
		}
		// Draw center part (background)
		int size = w-h;
		if (size > 0) {
			canvas.drawBitmap(seekBackCenterCurrent, ph, pt, paint);
		}

		// Draw ends of background.
		canvas.drawBitmap(seekBackLeft, pl, pt, paint);
		// w-(h-ph) equals ph plus the track length w-h, so the right cap starts where the center
		// strip ends; for width 300 and height 40 that is x 280.
		canvas.drawBitmap(seekBackRight, w-(h-ph), pt, paint);

		// Now need cut progress part.
		int pz = (int)(size*progress / maxProgress);

		// The progress layer is drawn one pixel below the background; pz is the fill width, so a
		// track of 260 at progress 50 gives 130.
		pt += 1;

		// The fill strip is rescaled whenever pz changes. The identity check stops the shared
		// source bitmap from being recycled if the scaled copy is that same object.
		if (seekProgressCenterCurrent == null ||
			seekProgressCenterCurrent.getWidth() != pz ||
			seekProgressCenterCurrent.isRecycled())
		{
			// When pz drops to 0 the old strip is dropped but not replaced; the null check below
			// then skips drawing it.
			if (seekProgressCenterCurrent != null && seekProgressCenterCurrent != seekProgressCenter && !seekProgressCenterCurrent.isRecycled())
				seekProgressCenterCurrent.recycle();
			seekProgressCenterCurrent = null;

			if (pz > 0 && !seekProgressCenter.isRecycled()) {
				seekProgressCenterCurrent = Bitmap.createScaledBitmap(
					seekProgressCenter, pz, seekProgressCenter.getHeight(), false);
			}
		}

		if (seekProgressCenterCurrent != null && !seekProgressCenterCurrent.isRecycled())
			canvas.drawBitmap(seekProgressCenterCurrent, ph, pt, paint);

		// Progress ends.
		canvas.drawBitmap(seekProgressLeft, pl, pt, paint);

		// Thumb button.
		w = seekButtonPresed.getHeight();
		h = (h - w)/2;
		// The thumb's height is used as its size for vertical centring; its x is the fill width
		// minus half of pl.
		w = pz - pl/2;

		if (isPressed) {
			canvas.drawBitmap(seekButtonPresed, w, h, paint);
		} else {
			canvas.drawBitmap(seekButton, w, h, paint);
		}

		canvas.save();
	}

}
