/*
 * Draws a horizontal seek bar from bitmap pieces and turns touches along its width into a progress
 * value from 0 to maxProgress. onTouchEvent clamps the finger position to the track and converts
 * it to a value. It passes that value to setProgress, which clamps it again, stores it, asks for a
 * redraw and notifies the inherited listener. draw builds the track from a left cap, a stretched
 * center and a right cap, lays a fill whose width follows the progress on top, then places the
 * thumb. Stretched strips are cached between draws, and source bitmaps are reloaded from resources
 * whenever they are found recycled.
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

public class SeekBarPlayerProgress extends SeekBarCustom {
	
	/**
	 * Current value, held within 0..maxProgress by setProgress; draw scales the fill and the thumb
	 * position by progress/maxProgress.
	 */
	private float progress;
	private float secondaryProgress;
	/**
	 * Upper bound of the range. Both the touch mapping and draw divide by it, so at the default of
	 * 100 a value of 50 means half the track.
	 */
	private float maxProgress = 100f;
	
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; draw uses it to pick the thumb
	 * bitmap.
	 */
	private boolean isPressed;
	
	private Paint paint;
	private Bitmap seekBackLeft;
	private Bitmap seekBackCenter;
	private Bitmap seekBackRight;
	private Bitmap seekProgressLeft;
	private Bitmap seekProgressCenter;
	private Bitmap seekButton;
	private Bitmap seekButtonPresed;
	
	public SeekBarPlayerProgress(Context context) {
		super(context);
		seekBackCenterCurrent = null;
		seekProgressCenterCurrent = null;
		isPressed = false;
		paint = new Paint();
		init(context);
	}
	
	public SeekBarPlayerProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		seekBackCenterCurrent = null;
		seekProgressCenterCurrent = null;
		isPressed = false;
		paint = new Paint();
		init(context);
	}
	
	/**
	 * Loads a source bitmap from resources only when its field is null or the bitmap has been
	 * recycled, so calling this again from draw costs nothing once all are present. In this bar
	 * the pressed thumb is the same bitmap as the normal one.
	 */
	private void init(Context context)
	{
		if(seekBackLeft == null || seekBackLeft.isRecycled())
			seekBackLeft = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.vp_seek_back_left)).getBitmap();
		
		if(seekBackCenter == null || seekBackCenter.isRecycled())
			seekBackCenter = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.vp_seek_back_center)).getBitmap();
		
		if(seekBackRight == null || seekBackRight.isRecycled())
			seekBackRight = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.vp_seek_back_right)).getBitmap();
		
		if(seekProgressLeft == null || seekProgressLeft.isRecycled())
			seekProgressLeft = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.vp_seek_progress_left)).getBitmap();
		
		if(seekProgressCenter == null || seekProgressCenter.isRecycled())
			seekProgressCenter = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.vp_seek_progress_center)).getBitmap();
		
		if(seekButton == null || seekButton.isRecycled())
			seekButton = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.vp_seek_progress_thumb)).getBitmap();
		seekButtonPresed = seekButton;
	}
	
	public void setSecondaryProgress(float secondaryProgress)
	{
		// Clamped to 0..maxProgress like the main value. A redraw is requested only when the
		// stored value actually changes, and no listener call is made.
		if(secondaryProgress > maxProgress)
			secondaryProgress = maxProgress;
		if(secondaryProgress < 0)
			secondaryProgress = 0;
		
		if(this.secondaryProgress != secondaryProgress)
		{
			this.secondaryProgress = secondaryProgress;
			invalidate();
		}
	}
	
	@Override
	public void setProgress(float progress)
	{
		// Out-of-range input is clamped, so 130 becomes 100 and -5 becomes 0. Only a real change
		// triggers invalidate and onProgressChanged, so repeated equal values from move events
		// stay silent. The listener gets the value truncated to int, so 57.9 is reported as 57.
		if(progress > maxProgress)
			progress = maxProgress;
		if(progress < 0)
			progress = 0;
		
		if(this.progress != progress)
		{
			this.progress = progress;
			invalidate();
			if(listener != null)
				listener.onProgressChanged(SeekBarPlayerProgress.this, (int) progress);
		}
	}
	
	@Override
	public float getProgress()
	{
		return progress;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
    	// ACTION_DOWN has no break. After marking the thumb pressed, keeping the parent from
    	// intercepting later events and reporting that tracking started, it falls into the move
    	// branch, so the press point itself sets the progress.
    	case MotionEvent.ACTION_DOWN:
    		isPressed = true;
    		getParent().requestDisallowInterceptTouchEvent(true);
    		if(listener != null)
    			listener.onStartTrackingTouch(SeekBarPlayerProgress.this);
        case MotionEvent.ACTION_MOVE:
        	int actionCoordinate;
        	actionCoordinate = (int) event.getX();
        	
        	int w = getWidth();
        	int h = getHeight();
        	
        	// The usable track runs from h/2 to w - h/2, leaving half the height at each end for
        	// the caps. With w=300 and h=40, a touch at x=150 stays 150, becomes 130 after the
        	// shift, and gives 100*130/260 = 50.
        	if(actionCoordinate < h/2)
        		actionCoordinate = h/2;
        	if(actionCoordinate > w - h/2)
        		actionCoordinate = w - h/2;
        	
        	actionCoordinate -= h/2;
        	
        	setProgress((maxProgress*actionCoordinate)/(w-h));
			break;
		case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	// Release and cancel both clear the pressed state and redraw, so the thumb goes back
        	// to its normal image before tracking is reported as stopped.
        	isPressed = false;
        	invalidate();
    		if(listener != null)
    			listener.onStopTrackingTouch(SeekBarPlayerProgress.this);
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
	
	/**
	 * Caches of the stretched center strips: the back strip at width w-h and the fill at the
	 * current progress width. They persist between draws and are recycled only when replaced.
	 */
	private Bitmap seekBackCenterCurrent = null;
	private Bitmap seekProgressCenterCurrent = null;
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Reloads any source bitmap recycled since the last draw before the code below reads its
		// size.
		init(getContext());
		
		int w = getWidth();
		int h = getHeight();
		
		// The left cap is placed so that it ends at h/2, where the stretched center begins; goTop
		// centers the back strip vertically.
		int goLeft = h/2 - seekBackLeft.getWidth();
		int goTop = (h - seekBackLeft.getHeight())/2;
				
		// The back strip is rescaled only when w-h changes, and never when w-h is zero or
		// negative; in that case no center is drawn.
		if(((seekBackCenterCurrent == null || seekBackCenterCurrent.getWidth() != w-h) && (w-h) > 0))
		{
			if(seekBackCenterCurrent != null)
				seekBackCenterCurrent.recycle();
			seekBackCenterCurrent = Bitmap.createScaledBitmap(seekBackCenter, w - h, seekBackCenter.getHeight(), false);
		}
		
		if(w-h > 0)
			canvas.drawBitmap(seekBackCenterCurrent, h/2, goTop, paint);
		
		canvas.drawBitmap(seekBackLeft, goLeft, goTop, paint);
		
		// The right cap starts at w - (h - h/2), which is where the center ends even for odd
		// heights. With w=300 and h=41 the center starts at 20 with width 259 and the cap starts
		// at 279.
		canvas.drawBitmap(seekBackRight, w - (h-h/2), goTop, paint);
		
		// The fill width scales the track length w-h by progress. With w=300, h=40 and progress 50
		// it is 260*50/100 = 130 pixels.
		int progressWidth = (int) (((float)(w-h)*progress)/maxProgress);
		// The fill layer is drawn one pixel below the back layer.
		goTop++;
		
		if(seekProgressCenterCurrent == null || seekProgressCenterCurrent.getWidth() != progressWidth || seekProgressCenterCurrent.isRecycled())
		{
			// The old fill is recycled only when it is a separate scaled copy, not the source
			// bitmap itself, and not already recycled.
			if(seekProgressCenterCurrent != null && seekProgressCenterCurrent != seekProgressCenter && !seekProgressCenterCurrent.isRecycled())
				seekProgressCenterCurrent.recycle();
			seekProgressCenterCurrent = null;
			// At zero width no new fill bitmap is made. The old one is already dropped, so the
			// check below skips drawing it.
			if(progressWidth > 0 && !seekProgressCenter.isRecycled())
				seekProgressCenterCurrent = Bitmap.createScaledBitmap(seekProgressCenter, progressWidth, seekProgressCenter.getHeight(), false);
		}
		
		if(seekProgressCenterCurrent != null && !seekProgressCenterCurrent.isRecycled())
			canvas.drawBitmap(seekProgressCenterCurrent, h/2, goTop, paint);
		
		canvas.drawBitmap(seekProgressLeft, goLeft, goTop, paint);
		
		// The thumb is centered vertically on the pressed image's height and shifted from the fill
		// end by half of goLeft. With a 12-pixel cap and h=40, goLeft is 8 and the thumb's left
		// edge lands at 130 - 4 = 126.
		goTop = (h - seekButtonPresed.getHeight())/2;
		progressWidth = progressWidth - goLeft/2;
		if(isPressed)
			canvas.drawBitmap(seekButtonPresed, progressWidth, goTop, paint);
		else
			canvas.drawBitmap(seekButton, progressWidth, goTop, paint);
		
		canvas.save();
	}
}
