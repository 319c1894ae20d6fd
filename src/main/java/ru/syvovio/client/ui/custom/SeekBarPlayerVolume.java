/*
 * Renders a bitmap-skinned slider whose value runs from 0 to maxProgress and is set by dragging
 * along the view. A touch is clamped to the track between the half-height margins, scaled into a
 * value and handed to setProgress. setProgress clamps it, stores it, invalidates and reports it to
 * the inherited listener. draw layers a background track, a fill as wide as the value allows and a
 * thumb that switches to a separate pressed image while a finger is down. Scaled center strips are
 * kept between draws and rebuilt only on a width change.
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

public class SeekBarPlayerVolume extends SeekBarCustom {
	
	/**
	 * Stored value within 0..maxProgress; draw derives both the fill length and the thumb position
	 * from it.
	 */
	private float progress;
	private float maxProgress = 100f;
	
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it selects the pressed thumb image
	 * in draw.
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
	
	public SeekBarPlayerVolume(Context context) {
		super(context);
		seekBackCenterCurrent = null;
		seekProgressCenterCurrent = null;
		isPressed = false;
		paint = new Paint();
		init(context);
	}
	
	public SeekBarPlayerVolume(Context context, AttributeSet attrs) {
		super(context, attrs);
		seekBackCenterCurrent = null;
		seekProgressCenterCurrent = null;
		isPressed = false;
		paint = new Paint();
		init(context);
	}
	
	/**
	 * Each bitmap is fetched from resources only if missing or recycled. Unlike the other bars,
	 * the pressed thumb here has its own resource.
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
			seekButton = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.vp_seek_volume_thumb_normal)).getBitmap();
		
		if(seekButtonPresed == null || seekButtonPresed.isRecycled())
			seekButtonPresed = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.vp_seek_volume_thumb_pressed)).getBitmap();
	}
	
	@Override
	public void setProgress(float progress)
	{
		// Values beyond the range are pinned to 0 or maxProgress. Only a changed value causes a
		// redraw and an onProgressChanged call, and the reported value is truncated to int, so
		// 99.6 arrives as 99.
		if(progress > maxProgress)
			progress = maxProgress;
		if(progress < 0)
			progress = 0;
		
		if(this.progress != progress)
		{
			this.progress = progress;
			invalidate();
			if(listener != null)
				listener.onProgressChanged(SeekBarPlayerVolume.this, (int) progress);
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
    	// There is no break here, so a press also runs the move mapping below. The first touch
    	// both starts tracking and jumps the value to the touched point.
    	case MotionEvent.ACTION_DOWN:
    		isPressed = true;
    		getParent().requestDisallowInterceptTouchEvent(true);
    		if(listener != null)
    			listener.onStartTrackingTouch(SeekBarPlayerVolume.this);
        case MotionEvent.ACTION_MOVE:
        	int action_x = (int) event.getX();
        	
        	int w = getWidth();
        	int h = getHeight();
        	
        	// Clamping to [h/2, w - h/2] and then subtracting h/2 gives an offset from 0 to w-h.
        	// With w=200 and h=40, x=10 maps to 0, x=190 maps to 160, and x=100 gives 100*80/160 =
        	// 50.
        	if(action_x < h/2)
        		action_x = h/2;
        	if(action_x > w - h/2)
        		action_x = w - h/2;
        	
        	action_x -= h/2;
        	
        	setProgress((maxProgress*action_x)/(w-h));
			break;
		case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	// Both release and cancel end the pressed look with a redraw, then report that
        	// tracking stopped.
        	isPressed = false;
        	invalidate();
    		if(listener != null)
    			listener.onStopTrackingTouch(SeekBarPlayerVolume.this);
			break;
		}
		return true;
	}
	
	/**
	 * Scaled copies of the center strips, reused while their widths match the current track and
	 * fill widths.
	 */
	private Bitmap seekBackCenterCurrent = null;
	private Bitmap seekProgressCenterCurrent = null;
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		init(getContext());
		
		int w = getWidth();
		int h = getHeight();
		
		// x places the left caps so they end at h/2, the start of the center strip; y centers the
		// back strip vertically.
		int x = h/2 - seekBackLeft.getWidth();
		int y = (h - seekBackLeft.getHeight())/2;
		
		// A new back strip is made only for a positive, changed track width, and the previous one
		// is recycled first.
		if(((seekBackCenterCurrent == null || seekBackCenterCurrent.getWidth() != w-h) && (w-h) > 0))
		{
			if(seekBackCenterCurrent != null)
				seekBackCenterCurrent.recycle();
			seekBackCenterCurrent = Bitmap.createScaledBitmap(seekBackCenter, w - h, seekBackCenter.getHeight(), false);
		}
		
		if(w-h > 0)
			canvas.drawBitmap(seekBackCenterCurrent, h/2, y, paint);
		
		canvas.drawBitmap(seekBackLeft, x, y, paint);
		
		// w - (h - h/2) is the end of the center strip, so the right cap joins it without a gap
		// for both even and odd heights.
		canvas.drawBitmap(seekBackRight, w - (h-h/2), y, paint);
		
		// With w=200, h=40 and progress 25, the fill is 160*25/100 = 40 pixels wide.
		int progressWidth = (int) (((float)(w-h)*progress)/maxProgress);
		
		// The fill and its left cap are drawn one pixel lower than the back layer.
		y++;
		
		if(seekProgressCenterCurrent == null || seekProgressCenterCurrent.getWidth() != progressWidth || seekProgressCenterCurrent.isRecycled())
		{
			// Only a scaled copy that is distinct from the source and still live is recycled
			// before being replaced.
			if(seekProgressCenterCurrent != null && seekProgressCenterCurrent != seekProgressCenter && !seekProgressCenterCurrent.isRecycled())
				seekProgressCenterCurrent.recycle();
			seekProgressCenterCurrent = null;
			// Zero width makes no new fill bitmap. The old one is dropped, fails the check below and
			// is not drawn.
			if(progressWidth > 0 && !seekProgressCenter.isRecycled())
				seekProgressCenterCurrent = Bitmap.createScaledBitmap(seekProgressCenter, progressWidth, seekProgressCenter.getHeight(), false);
		}
		
		if(seekProgressCenterCurrent != null && !seekProgressCenterCurrent.isRecycled())
			canvas.drawBitmap(seekProgressCenterCurrent, h/2, y, paint);
		
		canvas.drawBitmap(seekProgressLeft, x, y, paint);
		
		// The vertical position comes from the pressed image's height and is used for both thumb
		// images. The left edge is the fill end minus x/2.
		y = (h - seekButtonPresed.getHeight())/2;
		progressWidth = progressWidth - x/2;
		if(isPressed)
			canvas.drawBitmap(seekButtonPresed, progressWidth, y, paint);
		else
			canvas.drawBitmap(seekButton, progressWidth, y, paint);
		
		canvas.save();
	}
}
