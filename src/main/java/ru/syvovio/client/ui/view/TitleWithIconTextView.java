/*
 * Shows a title with a small drawable in front of its text, picked by an integer type set either
 * through the titleType XML attribute or through setTitleIconType. applyTitleType builds a
 * SpannableStringBuilder whose first character carries an ImageSpan for that type's drawable,
 * followed by the current text. A TextWatcher runs applyTitleType again after each text change, so
 * later setText calls keep the icon; the watcher is detached while the view writes its own spanned
 * text. Types without a drawable, including TYPE_NONE and 0, leave the text untouched.
 */
package ru.syvovio.client.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.syvovio.client.R;

public class TitleWithIconTextView extends AppCompatTextView {

    /**
     * Sentinel that makes setTitleIconType store the type and return without adding an icon or
     * attaching the watcher.
     */
    public static final int TYPE_NONE = -1;

    /**
     * Icon type codes; each one with a case in applyTitleType maps to exactly one drawable, and
     * any other value leaves the text as it is.
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_PHOTO = 4;
    public static final int TYPE_NEWS_LINKED = 5;
    public static final int TYPE_PHOTO_GRAY = 6;
    public static final int TYPE_VIDEO_WHITE = 7;
    public static final int TYPE_THEME = 9;

    private int mTitleType;

    /**
     * Only afterTextChanged does work: it runs applyTitleType once the new text is in place, so
     * text set from outside gets the icon prepended.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            applyTitleType();
        }
    };


    public TitleWithIconTextView(Context context) {
        super(context);
        init(context, null);
    }

    public TitleWithIconTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleWithIconTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Stores the type and, unless it is TYPE_NONE, decorates the current text at once and attaches
     * the watcher so that later text changes are decorated too.
     */
    public void setTitleIconType(final int titleType) {
        mTitleType = titleType;
        if (mTitleType == TYPE_NONE) return;
        applyTitleType();
        addTextChangedListener(mTextWatcher);
    }

    /**
     * Reads titleType from XML with 0 as the default; only a positive value attaches the watcher,
     * and no icon appears until the text next changes. The TypedArray is recycled after reading.
     */
    private void init(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleWithIconTextView);
            mTitleType = a.getInt(R.styleable.TitleWithIconTextView_titleType, 0);
            if (mTitleType > 0) addTextChangedListener(mTextWatcher);
            a.recycle();
        }
    }

    private void applyTitleType() {
        CharSequence text = getText();
        // если новость уже "помечена" то делать нечего
        if (text instanceof SpannableStringBuilder) {
            // Only spans touching the first character count, because that is the one position
            // where the icon span is placed below.
            ImageSpan[] spans = ((SpannableStringBuilder) text).getSpans(0, 1, ImageSpan.class);
            if (spans != null && spans.length >= 1) return;
        }

        int drawableId;
        switch (mTitleType) {
            case TYPE_NEWS: {
                drawableId = R.drawable.ic_text_news_;
                break;
            }
            case TYPE_VIDEO: {
                drawableId = R.drawable.ic_text_video_;
                break;
            }
            case TYPE_PHOTO: {
                drawableId = R.drawable.ic_text_photo_;
                break;
            }
            case TYPE_NEWS_LINKED: {
                drawableId = R.drawable.ic_text_news_linked_;
                break;
            }
            case TYPE_PHOTO_GRAY: {
                drawableId = R.drawable.ic_text_photo_gray_;
                break;
            }
            case TYPE_VIDEO_WHITE: {
                drawableId = R.drawable.ic_text_video_white_;
                break;
            }
            case TYPE_COMMENT: {
                drawableId = R.drawable.ic_text_comment_;
                break;
            }
            case TYPE_THEME: {
                drawableId = R.drawable.ic_text_theme_;
                break;
            }

            // Any type without a case, including TYPE_NONE and the XML default 0, returns here
            // before the text is touched.
            default: return;
        }

        // The new text is SMALL_SMILE followed by the current text, and the ImageSpan covers only
        // index 0, so the icon is drawn in place of the first character of SMALL_SMILE and the
        // rest of it sits between the icon and the title.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(SMALL_SMILE);
        ssb.append(getText());
        ssb.setSpan(new ImageSpan(getContext(), drawableId, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The watcher is removed around setText because setText fires afterTextChanged, which
        // would call applyTitleType again from inside itself.
        removeTextChangedListener(mTextWatcher);
        setText(ssb);
        addTextChangedListener(mTextWatcher);
    }

    /**
     * Prefix whose first character is covered by the icon span.
     */
    private static final String SMALL_SMILE = "   ";
}
