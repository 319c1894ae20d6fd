/*
 * Base layout for custom seek bars. It stores one OnSeekBarChangeListener, which subclasses call
 * through the protected field, and leaves reading and writing the float progress to them.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class SeekBarCustom extends LinearLayout {

    public interface OnSeekBarChangeListener {

        void onProgressChanged(SeekBarCustom seekBar, int progress);

        void onStartTrackingTouch(SeekBarCustom seekBar);

        void onStopTrackingTouch(SeekBarCustom seekBar);

    }

    /**
     * Null until setOnSeekBarChangeListener is called. Subclasses report progress to it as an int,
     * though the getter and setter use float.
     */
    protected OnSeekBarChangeListener listener;

    public SeekBarCustom(Context context) {
        super(context);
    }

    public SeekBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public abstract float getProgress();

    public abstract void setProgress(float progress);

}
