/*
 * Draws one line of text centred in a filled pill shape and has no children. onMeasure sets the
 * size from the text bounds and a height resource, and onDraw reads those measured sizes back, so
 * drawing depends on measuring having run first.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.view.ViewGroup;

import ru.syvovio.client.R;

public class TagMapItem extends ViewGroup {
	
	private Paint mPaint;
	private Paint mPaintText;
	private String mText;

	public TagMapItem(Context context, String text) {
		super(context);
		init(context, text);
	}

	
	private void init(Context context, String text) {
		setWillNotDraw(false);
		mText = text;
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.bg_news_tag_map_item));
		mPaint.setAntiAlias(true);
		
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setColor(Color.WHITE);
		mPaintText.setTextAlign(Align.CENTER);
		mPaintText.setTextSize(getResources().getDimensionPixelSize(R.dimen.news_tag_map_text));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Rect textBounds = new Rect();
		mPaintText.measureText(mText);
		mPaintText.getTextBounds(mText, 0, mText.length(), textBounds);
		final int w = textBounds.width();
		int h = getResources().getDimensionPixelOffset(R.dimen.news_tag_map_height);
		
		// keep the height even so the rounded ends are symmetric
		if (h % 2 != 0) {
			h--;
		}
		
		// Adds h on each side of the text, half of which the rounded end takes up; e.g. h 31
		// becomes 30, and text 100 wide gives a view 160 by 30.
		setMeasuredDimension(h * 2 + w, h);
		
	}

	/**
	 * There are no children, so there is nothing to place.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int w = getMeasuredWidth();
		final int h = getMeasuredHeight();
		
		// Circles of radius h/2 centred at h/2 and w - h/2 form the ends, and the rectangle joins
		// their centres; for 160 by 30 the centres sit at 15 and 145.
		canvas.drawCircle(h / 2, h / 2, h / 2, mPaint);
		canvas.drawCircle(w - h / 2, h / 2, h / 2, mPaint);
		canvas.drawRect(h / 2, 0, w - h / 2, h, mPaint);
		
		final int xPos = (canvas.getWidth() / 2);
	    // Ascent is negative, so subtracting the mean of descent and ascent lowers the baseline to
	    // centre the glyphs; ascent -20, descent 5 and height 30 give 15 + 7.5, truncated to 22.
	    final int yPos = (int) ((canvas.getHeight() / 2) - ((mPaintText.descent() + mPaintText.ascent()) / 2)) ;

	    canvas.drawText(mText, xPos, yPos, mPaintText);
	}

}
