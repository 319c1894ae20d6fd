/*
 * Text view that, on a long press, sends its current text to the presenter as view message 1030.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hippoapp.asyncmvp.core.Presenter;

public class TextViewCopyble extends TypefaceTextView implements View.OnLongClickListener {

	public TextViewCopyble(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TextViewCopyble(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		Presenter.getInst().sendViewMessage(1030, getText());
		// Returning true consumes the long press, so no further long-click handling follows.
		return true;
	}

}
