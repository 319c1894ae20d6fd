/*
 * Replaces Gallery's velocity-driven fling with a single step to the neighbouring item, chosen
 * from the direction of the swipe.
 */
package ru.syvovio.client.ui.gallerys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery in which a fling moves on by one item, however fast it is.
 */
public class CustomGallery extends Gallery {

    public CustomGallery(Context context) {
        super(context);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling to the left shows the next item, one to the right the previous one.
        boolean toNext = e1 != null && e2.getX() < e1.getX();
        // A D-pad key makes Gallery's own key handling move one item, and returning true swallows
        // the fling; a missing start event steps back.
        onKeyDown(toNext ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
        return true;
    }
}
