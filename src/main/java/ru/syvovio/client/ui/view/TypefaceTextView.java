/*
 * Applies a font code from the layout attributes to an AppCompat text view. Both constructors that
 * take attributes hand them to TypefaceHelper after the superclass has read its own. The
 * context-only constructor, used from code, has no attributes and so keeps the default typeface.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.syvovio.client.utils.TypefaceHelper;

/**
 * A text view whose typeface the layout picks by a font code (customTypeface).
 */
public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceHelper.setTypefaceFromAttrs(this, null, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceHelper.setTypefaceFromAttrs(this, null, attrs);
    }
}
