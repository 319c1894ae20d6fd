/*
 * Implements a bitmap-drawn slider for a 0..maxProgress value with one thumb image and no pressed
 * state. Touches reach the same mapping through both the intercept hook and onTouchEvent: the x
 * position is clamped to the track, scaled and passed to setProgress. setProgress clamps the
 * value, stores it, invalidates and informs the inherited listener. draw assembles the track from
 * caps and a stretched center, adds a fill proportional to the value and puts the thumb at the
 * fill's end. The stretched strips are cached in fields and rebuilt only when their widths change.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.syvovio.client.R;

public class SeekBarSettingFontSize extends SeekBarCustom {
	
	/**
	 * Current value, always inside 0..maxProgress once set through setProgress.
	 */
	private float progress;
	/**
	 * Range maximum used by the touch mapping, by draw and by clamping; the default of 100 makes
	 * the value a percentage of the track.
	 */
	private float maxProgress = 100f;
	
	private Paint paint;
	private Bitmap seekBackLeft;
	private Bitmap seekBackCenter;
	private Bitmap seekBackRight;
	private Bitmap seekProgressLeft;
	private Bitmap seekProgressCenter;
	private Bitmap seekButton;
	
	public SeekBarSettingFontSize(Context context) {
		super(context);
		seekBackCenterCurrent = null;
		seekProgressCenterCurrent = null;
		paint = new Paint();
		init(context);
	}
	
	public SeekBarSettingFontSize(Context context, AttributeSet attrs) {
		super(context, attrs);
		seekBackCenterCurrent = null;
		seekProgressCenterCurrent = null;
		paint = new Paint();
		init(context);
	}
	
	/**
	 * Reloads a resource bitmap only if its field is empty or recycled, so repeated calls from
	 * draw are cheap. The thumb uses a single image.
	 */
	private void init(Context context)
	{
		if(seekBackLeft == null || seekBackLeft.isRecycled())
			seekBackLeft = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.seek_font_size_back_left_)).getBitmap();
		
		if(seekBackCenter == null || seekBackCenter.isRecycled())
			seekBackCenter = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.seek_font_size_back_center_)).getBitmap();
		
		if(seekBackRight == null || seekBackRight.isRecycled())
			seekBackRight = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.seek_font_size_back_right_)).getBitmap();
		
		if(seekProgressLeft == null || seekProgressLeft.isRecycled())
			seekProgressLeft = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.seek_font_size_progress_left_)).getBitmap();
		
		if(seekProgressCenter == null || seekProgressCenter.isRecycled())
			seekProgressCenter = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.seek_font_size_progress_center_)).getBitmap();
		
		if(seekButton == null || seekButton.isRecycled())
			seekButton = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.thumb_progress_font_size_)).getBitmap();
	}
	
	@Override
	public void setProgress(float progress)
	{
		// Input is pinned to the range, e.g. 120 becomes 100. Listener and redraw fire only when
		// the stored value changes, and the listener sees an int, so 33.3 becomes 33.
		if(progress > maxProgress)
			progress = maxProgress;
		if(progress < 0)
			progress = 0;
		
		if(this.progress != progress)
		{
			this.progress = progress;
			invalidate();
			if(listener != null)
				listener.onProgressChanged(SeekBarSettingFontSize.this, (int) progress);
		}
	}
	
	@Override
	public float getProgress()
	{
		return progress;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()){
    	case MotionEvent.ACTION_DOWN:
    		getParent().requestDisallowInterceptTouchEvent(true);
    		if(listener != null)
    			listener.onStartTrackingTouch(SeekBarSettingFontSize.this);
        case MotionEvent.ACTION_MOVE:
        	int action_x = (int) event.getX();
        	
        	int w = getWidth();
        	int h = getHeight();
        	
        	// The x coordinate is limited to h/2..w-h/2 and shifted by h/2, so the value spans the
        	// track between the caps. With w=260 and h=60, x=130 gives 100*100/200 = 50.
        	if(action_x < h/2)
        		action_x = h/2;
        	if(action_x > w - h/2)
        		action_x = w - h/2;
        	
        	action_x -= h/2;
        	
        	setProgress((maxProgress*action_x)/(w-h));
			break;
		case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	// No pressed state is kept, so release and cancel only redraw and report the end of
        	// tracking.
        	invalidate();
    		if(listener != null)
    			listener.onStopTrackingTouch(SeekBarSettingFontSize.this);
			break;
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
    	// The press falls through to the move mapping, so tapping anywhere on the track sets the
    	// value at once.
    	case MotionEvent.ACTION_DOWN:
    		if(listener != null)
    			listener.onStartTrackingTouch(SeekBarSettingFontSize.this);
        case MotionEvent.ACTION_MOVE:
        	int action_x = (int) event.getX();
        	
        	int w = getWidth();
        	int h = getHeight();
        	
        	if(action_x < h/2)
        		action_x = h/2;
        	if(action_x > w - h/2)
        		action_x = w - h/2;
        	
        	action_x -= h/2;
        	
        	setProgress((maxProgress*action_x)/(w-h));
			break;
		// Ending a touch keeps the last value and only notifies the listener that tracking
		// stopped.
		case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	invalidate();
    		if(listener != null)
    			listener.onStopTrackingTouch(SeekBarSettingFontSize.this);
			break;
		}
		return true;
	}
	
	/**
	 * Stretched center strips kept across draws: one as wide as the track w-h, one as wide as the
	 * fill.
	 */
	private Bitmap seekBackCenterCurrent = null;
	private Bitmap seekProgressCenterCurrent = null;
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		init(getContext());
		
		int w = getWidth();
		int h = getHeight();
		
		// x puts the left caps so they end at h/2, where the center strip starts; y centers the
		// back layer vertically.
		int x = h/2 - seekBackLeft.getWidth();
		int y = (h - seekBackLeft.getHeight())/2;
		
		// The back strip is rebuilt only when the track width is positive and differs from the
		// cached width; the old copy is recycled first.
		if(((seekBackCenterCurrent == null || seekBackCenterCurrent.getWidth() != w-h) && (w-h) > 0))
		{
			if(seekBackCenterCurrent != null)
				seekBackCenterCurrent.recycle();
			seekBackCenterCurrent = Bitmap.createScaledBitmap(seekBackCenter, (w-h) <= 0 ? 1 : (w - h), seekBackCenter.getHeight(), false);
		}
		
		if(w-h > 0)
			canvas.drawBitmap(seekBackCenterCurrent, h/2, y, paint);
		
		canvas.drawBitmap(seekBackLeft, x, y, paint);
		
		// The right cap starts at w minus the rounded-up half height, which is exactly where the
		// center strip ends. With w=261 and h=61, the strip covers 30..229 and the cap starts at
		// 230.
		canvas.drawBitmap(seekBackRight, w - (h-h/2), y, paint);
		
		// Fill width is the track width times progress/maxProgress; with w=260, h=60 and progress
		// 25 it is 200*25/100 = 50 pixels.
		int progressWidth = (int) (((float)(w-h)*progress)/maxProgress);
		
		// Shifts the fill and its cap one pixel down relative to the back.
		y++;
		
		if(seekProgressCenterCurrent == null || seekProgressCenterCurrent.getWidth() != progressWidth || seekProgressCenterCurrent.isRecycled())
		{
			// Only a live scaled copy that is not the source bitmap itself is recycled before the
			// fill is rebuilt.
			if(seekProgressCenterCurrent != null && !seekProgressCenterCurrent.isRecycled() && seekProgressCenterCurrent != seekProgressCenter)
				seekProgressCenterCurrent.recycle();
			seekProgressCenterCurrent = null;
			// At zero width no fill bitmap is made, so no fill is drawn.
			if(progressWidth > 0 && !seekProgressCenter.isRecycled())
				seekProgressCenterCurrent = Bitmap.createScaledBitmap(seekProgressCenter, progressWidth, seekProgressCenter.getHeight(), false);
		}
		
		if(seekProgressCenterCurrent != null && !seekProgressCenterCurrent.isRecycled())
			canvas.drawBitmap(seekProgressCenterCurrent, h/2, y, paint);
		
		canvas.drawBitmap(seekProgressLeft, x, y, paint);
		
		// The thumb is centered vertically and placed at the fill end minus x/2.
		y = (h - seekButton.getHeight())/2;
		progressWidth = progressWidth - x/2;
		canvas.drawBitmap(seekButton, progressWidth, y, paint);
		
		canvas.save();
	}
}
