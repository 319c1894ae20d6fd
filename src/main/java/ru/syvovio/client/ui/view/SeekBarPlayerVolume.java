/*
 * A volume seek bar built from the same bitmap pieces as the playback bar, but with separate
 * normal and pressed thumbs. Dragging sets the progress from the touch x; setProgress clamps it to
 * [0, maxProgress] and notifies the listener, and draw converts the progress back into the width
 * of the scaled fill strip. Half the view height is reserved at each end for the caps, leaving
 * width minus height as the track.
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

public class SeekBarPlayerVolume extends SeekBarCustom {

	/**
	 * This constructor check all internal bitmaps that should be not null.
	 * @see View#View(Context)
	 */
	public SeekBarPlayerVolume(Context context) {
		super(context);
		init(context);
	}

	/**
	 * This constructor check all internal bitmaps that should be not null.
	 * @see View#View(Context, AttributeSet)
	 */
	public SeekBarPlayerVolume(Context context, AttributeSet attrs) {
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
			seekButton = ((BitmapDrawable)res.getDrawable(R.drawable.vp_seek_volume_thumb_normal)).getBitmap();
		}
		// The pressed thumb has its own drawable, so isPressed switches which image draw paints.
		if (seekButtonPresed == null || seekButtonPresed.isRecycled()) {
			seekButtonPresed = ((BitmapDrawable)res.getDrawable(R.drawable.vp_seek_volume_thumb_pressed)).getBitmap();
		}
	}

	@Override
	public void setProgress(float progress) {
		if (progress > maxProgress)
			progress = maxProgress;
		if (progress < 0f)
			progress = 0f;
		// The redraw and the callback run only on an actual change; the callback gets
		// (int)progress, so 99.6 is reported as 99.
		boolean fChange = this.progress != progress;
		this.progress = progress;
		if (fChange) {
			invalidate();
			if (listener != null)
				listener.onProgressChanged(SeekBarPlayerVolume.this, (int)progress);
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
		// With no break above, a press also runs this case and jumps the progress to the touch
		// point.
		case MotionEvent.ACTION_MOVE:
			int pos = (int)event.getX();
			int w = getWidth();
			int h = getHeight();
			int ph = h/2;
			if (pos < ph)
				pos = ph;
			if (pos > w-ph)
				pos = w-ph;
			// Example: width 200 and height 30 give ph 15 and a track of 170. x 100 maps to
			// (100-15)*100/170 = 50, and any x past 185 is clamped and gives 100.
			setProgress((pos-ph)*maxProgress/(w-h));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isPressed = false;
			// Redrawing on release switches back to the normal thumb even when the progress has
			// not changed.
			invalidate();
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Reloads any bitmap recycled since the last draw before the code below uses it.
		init(getContext());

		int w = getWidth();
		int h = getHeight();

		int ph = h / 2;
		int pl = ph - seekBackLeft.getWidth();
		int pt = (h - seekBackLeft.getHeight()) / 2;

		// Create center part (background)
		if (seekBackCenterCurrent == null || seekBackCenterCurrent.getWidth() != w-h) {
			// The background strip is rescaled only when the track width w-h changes. When the
			// track has no length, nothing is built and the draw below is skipped.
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
		// The right cap starts at ph plus the track length, where the center strip ends.
		canvas.drawBitmap(seekBackRight, w-(h-ph), pt, paint);

		// Now need cut progress part.
		int pz = (int)(size * progress / maxProgress);

		// The progress layer sits one pixel lower than the background; pz is the fill width, so a
		// track of 170 at progress 50 gives 85.
		pt += 1;

		if (seekProgressCenterCurrent == null ||
			seekProgressCenterCurrent.getWidth() != pz ||
			seekProgressCenterCurrent.isRecycled())
		{
			// A zero-width fill leaves no bitmap, and the guard below skips drawing it.
			if (seekProgressCenterCurrent != null && seekProgressCenterCurrent != seekProgressCenter && !seekProgressCenterCurrent.isRecycled())
				seekProgressCenterCurrent.recycle();
			seekProgressCenterCurrent = null;

			// The fill is rebuilt from the source only when its width is positive and the source
			// has not been recycled.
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
		// The thumb's x follows the fill width, shifted by half of pl; its y centres a square the
		// size of the thumb's height.
		w = pz - pl/2;

		if (isPressed) {
			canvas.drawBitmap(seekButtonPresed, w, h, paint);
		} else {
			canvas.drawBitmap(seekButton, w, h, paint);
		}

		canvas.save();

	}

}
