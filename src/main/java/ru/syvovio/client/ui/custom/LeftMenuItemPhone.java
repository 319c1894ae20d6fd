/*
 * Image-button version of LeftMenuItem's sticky pressed state.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class LeftMenuItemPhone extends ImageButton {

	protected boolean mSel = false;
	
	public LeftMenuItemPhone(Context context) {
		super(context);
	}
	
	public LeftMenuItemPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LeftMenuItemPhone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setPressed(boolean p) {
		// After setSel, setPressed(false) is ignored until setUnpressed clears the flag and
		// releases the button.
		if(p || (!p && !mSel)){
			super.setPressed(p);
		}
	}
	
	public void setUnpressed(){
		mSel = false;
		super.setPressed(false);
	}

	public void setSel(){
		mSel = true;
	}
}
