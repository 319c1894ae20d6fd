package ru.syvovio.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base class for the player seek bars: it holds the listener and declares the progress accessors
 * that the concrete bars implement.
 */
public abstract class SeekBarCustom extends LinearLayout {

	public SeekBarCustom(Context context) {
		super(context);
	}

	public SeekBarCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Callback to which will be called when user will interact with SeekBar object.
	 */
	public static interface OnSeekBarChangeListener {

		/**
		 * Receives the progress truncated to int, so fractional changes within the same integer
		 * still fire the callback with a repeated value.
		 */
		public void onProgressChanged(SeekBarCustom seekBar, int progress);

		public void onStartTrackingTouch(SeekBarCustom seekBar);

		public void onStopTrackingTouch(SeekBarCustom seekBar);

	}

	/**
	 * May be null; subclasses check for null before every call.
	 */
	protected OnSeekBarChangeListener listener;

	/**
	 * This method set callback which be called on listen user's interactions with SeekBar view.
	 * @see OnSeekBarChangeListener
	 * @param l - callback object
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	/**
	 * This method return current value of seek progress.
	 * @return float seek progress.
	 */
	public abstract float getProgress();

	/**
	 * This method set current value of seek progress.
	 * @param progress
	 */
	public abstract void setProgress(float progress);

}
