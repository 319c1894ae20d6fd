/*
 * Sets a TextView's typeface from a small integer code read out of a styled attribute array. The
 * public entry point either uses a TypedArray the caller already holds or builds one from an
 * AttributeSet and recycles it afterwards. The private overload reads the code and maps values 1
 * to 13 to font files in the app's assets. Any other value, including an absent attribute, falls
 * back to the PT Serif Caption Regular font.
 */
package ru.syvovio.client.utils;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.syvovio.client.R;

public class TypefaceHelper {

    /**
     * Asset-relative paths handed to Typeface.createFromAsset; each one is used by one case of the
     * switch below.
     */
    public static final String FONT_PT_SERIF_CAPTION_REGULAR = "fonts/PT_Serif_Caption_Regular.ttf";
    public static final String FONT_ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";
    public static final String FONT_ROBOTO_MEDIUM = "fonts/Roboto-Medium.ttf";
    public static final String FONT_ROBOTO_LIGHT = "fonts/Roboto-Light.ttf";
    public static final String FONT_ROBOTO_THIN = "fonts/Roboto-Thin.ttf";
    public static final String FONT_PROXIMA_NOVA_SEMIBOLD = "fonts/ProximaNova-Semibold.otf";
    public static final String FONT_SANS_REGULAR = "fonts/Sans-Regular.ttf";
    public static final String FONT_SANS_BOLD = "fonts/Sans-Bold.ttf";
    public static final String FONT_PT_SANS_CAPTION_BOLD = "fonts/PT_Sans_Caption_Bold.ttf";
    public static final String FONT_PT_SERIF_CAPTION_ITALIC = "fonts/PT_Serif_Caption_Italic.ttf";
    public static final String FONT_METEOCONS = "fonts/meteocons.ttf";
    public static final String FONT_HELVETICA_NEUE_REGULAR = "fonts/HelveticaNeue-Regular.ttf";
    public static final String FONT_PT_SERIF_BOLD = "fonts/PT_Serif_Bold.ttf";


    /**
     * A caller-supplied typedArray takes priority over attrs; when both are null the view is left
     * untouched.
     */
    public static void setTypefaceFromAttrs(TextView textView, TypedArray typedArray, AttributeSet attrs) {
        // Builds the array only when the caller has none, so a view can pass its own
        // already-obtained attributes and avoid a second lookup.
        if (typedArray == null && attrs != null) {
            typedArray = textView.getContext().obtainStyledAttributes(attrs, R.styleable.TypefaceTextViewStyle);
            if (typedArray != null) {
                setTypefaceFromAttrs(textView, typedArray);
                // Only the array obtained here is recycled, and the early return keeps the block
                // below from applying the same typeface again.
                typedArray.recycle();
                return;
            }
        }

        // An array passed in by the caller is not recycled here, so the caller stays responsible
        // for recycling it.
        if (typedArray != null) {
            setTypefaceFromAttrs(textView, typedArray);
        }
    }

    private static void setTypefaceFromAttrs(TextView textView, TypedArray typedArray) {
        // Reads the first attribute in the array with a default of 0; for example, 3 selects
        // Roboto-Medium, while 0 or 14 reaches the default branch.
        switch (typedArray.getInt(0, 0)){
            case 1:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_PT_SERIF_CAPTION_REGULAR));
                break;
            case 2:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_ROBOTO_REGULAR));
                break;
            case 3:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_ROBOTO_MEDIUM));
                break;
            case 4:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_ROBOTO_LIGHT));
                break;
            case 5:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_ROBOTO_THIN));
                break;
            case 6:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_PROXIMA_NOVA_SEMIBOLD));
                break;
            case 7:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_SANS_REGULAR));
                break;
            case 8:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_SANS_BOLD));
                break;
            case 9:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_PT_SANS_CAPTION_BOLD));
                break;
            case 10:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_PT_SERIF_CAPTION_ITALIC));
                break;
            case 11:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_METEOCONS));
                break;
            case 12:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_HELVETICA_NEUE_REGULAR));
                break;
            case 13:
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_PT_SERIF_BOLD));
                break;
            default:
                // Same font as case 1, so an unset or unknown code still gives a defined typeface.
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), FONT_PT_SERIF_CAPTION_REGULAR));
        }
    }

}
