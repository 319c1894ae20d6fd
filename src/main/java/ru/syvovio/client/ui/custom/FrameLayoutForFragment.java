/*
 * Placeholder layout that dissolves itself once it is attached. It moves its children into its
 * parent and hands its colour background and its padding over to that parent, so it leaves no
 * extra layer in the hierarchy.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FrameLayoutForFragment extends FrameLayout {

	public FrameLayoutForFragment(Context context) {
		super(context);		
	}
	
	public FrameLayoutForFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FrameLayoutForFragment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// The parent must be a ViewGroup. Children and their layout params are captured before any
		// removal, because removing views would shift child indices.
		ViewGroup viewGroup = (ViewGroup)this.getParent();
		int size = this.getChildCount();
		List<View> views = new ArrayList<View>(size);
		List<ViewGroup.LayoutParams> layoutParams = new ArrayList<ViewGroup.LayoutParams>(size);
		
		for(int i=0; i<size; i++){
			View viewBuf = this.getChildAt(i); 
			views.add(viewBuf);
			layoutParams.add(viewBuf.getLayoutParams());
		}
		
		// Both detaches are needed before re-adding: a view that still has a parent cannot be
		// added elsewhere. Children are appended to the end of the parent in their original order.
		viewGroup.removeView(this);
		this.removeAllViews();
		
		for(int i=0; i<size; i++){
			viewGroup.addView(views.get(i), layoutParams.get(i));
		}
		
		Drawable drawable = getBackground();
		// Only ColorDrawable backgrounds are transferred. Other backgrounds are dropped with this
		// view.
		if (drawable instanceof ColorDrawable) {
			ColorDrawable colorDrawable = (ColorDrawable) drawable;
			// Below API 11 ColorDrawable has no getColor, so the colour is read by drawing into a
			// 1x1 bitmap and sampling that pixel.
			if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
				Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(bitmap);
				colorDrawable.draw(canvas); 
				viewGroup.setBackgroundColor(bitmap.getPixel(0, 0));
	  		} else {
	  			viewGroup.setBackgroundColor(colorDrawable.getColor());	  			
	  		}
		}
		// The parent's own padding is replaced, not added to.
		viewGroup.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
	}

}
