/*
 * Menu button that can stay in its pressed look. setSel makes setPressed ignore release until
 * setUnpressed clears it. When built from attributes, it can show a vertically centred top
 * drawable.
 */
package ru.syvovio.client.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import ru.syvovio.client.R;

public class LeftMenuItem extends Button {

    protected boolean mSel = false;

    public LeftMenuItem(Context context) {
        super(context);
    }

    public LeftMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor skips init, so it never gets the attribute drawable.
        init(attrs);
    }

    public LeftMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LeftMenuItem);

        final Drawable drawableCenter = a.getDrawable(0);
        if (drawableCenter != null) {
            setCompoundDrawablesWithIntrinsicBounds(null, drawableCenter, null, null);
            int h = this.getResources().getDimensionPixelSize(R.dimen.left_menu_item_height);
            // The icon is centred vertically within the item height. For example, height 96px and
            // icon 48px give a top padding of 24. setPadding also zeroes the left, right and
            // bottom padding.
            int padding = (h - drawableCenter.getIntrinsicHeight()) / 2;
            setPadding(0, padding, 0, 0);
        }
        a.recycle();
    }

    @Override
    public void setPressed(boolean p) {
        // Equivalent to p || !mSel: pressing always passes through, and release is ignored while
        // selected.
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

    public static interface OnLeftMenuItemClickListener{
        public void onLeftMenuItemClick(int code);
    }
}
