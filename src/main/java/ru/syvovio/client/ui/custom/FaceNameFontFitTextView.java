package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shrinks the font until the longest line fits the width; it only ever shrinks, never grows the
 * text.
 */
public class FaceNameFontFitTextView extends NtvTextView {

	private Paint mTestPaint;
	private String mBigText;

	public FaceNameFontFitTextView(Context context) {
		super(context);
		initialise();
	}

	public FaceNameFontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	private void initialise() {
		mTestPaint = new Paint();
		mTestPaint.set(this.getPaint());
	}

	/**
	 * Joins the lines with a newline after each one and remembers the longest line for fitting.
	 * Throws on an empty array; when lengths tie, the first line wins.
	 */
	public void setText(String[] text){
		StringBuilder sb = new StringBuilder();
		int prevLen = text[0].length();
		int bigIndex = 0;		
		for(int i=0;i<text.length;i++){
			sb.append(text[i]);
			sb.append('\n');
			if (text[i].length() > prevLen){
				prevLen = text[i].length();
				bigIndex = i;
			}
		}
		mBigText = text[bigIndex];
		setText(sb.toString());
	}
	/**
	 * Re size the font so the specified text fits in the text box
	 * assuming the text box is the specified width.
	 *
	 */
	private void refitText(int textWidth) {
		// Does a binary search between 2 and 100 px, stopping at a gap of 0.5. A width of 0 before
		// layout skips fitting.
		if (textWidth > 0 && mBigText != null) {
			int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			// Получить доступное пространство и рассчитать, насколько маленьким или большим должен быть наш шрифт.
			float trySize = 100;
			float minTrySize = 2;
			//Устанавливаем значение кисти для текста
			mTestPaint.set(this.getPaint());
			while ((trySize - minTrySize) > 0.5f) {
				float middleSize = (trySize + minTrySize) / 2;
				mTestPaint.setTextSize(middleSize);
				if (mTestPaint.measureText(mBigText) >= availableWidth) {
					trySize = middleSize; // Слишком большой, больше не надо
				} else {
					minTrySize = middleSize; // Слишком маленький, ищем больше
				}
			}
			// Only shrinks; a fitting size larger than the current one is not applied.
			if (minTrySize < this.getTextSize()){
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTrySize);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fitting runs before super.onMeasure so the height is measured at the new size; the width
		// is then forced to the full parent size.
		int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		refitText(parentWidth);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		setMeasuredDimension(parentWidth, height);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
	                               int before, int after) {
		refitText(this.getWidth());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			refitText(w);
		}
	}
}
