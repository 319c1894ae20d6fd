/*
 * A checkable card shown as a bubble with a title and an optional subtitle. The constructor
 * inflates the text layout into the card, applies the XML title if there is one, sets up the
 * card's look, hides the subtitle and starts the bubble unchecked. Setting a subtitle makes it
 * visible, and none of these setters hide it again. setCheckedState switches the stroke as well as
 * isChecked: checked bubbles have no stroke, unchecked ones have a 1 dp stroke.
 */
package ru.syvovio.client.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ViewTextBubbleBinding
import ru.syvovio.client.utils.extensions.dpToPx

/**
 * Собственная вью для пузырьков в экране результатов поиска.
 */
class SearchBubble : MaterialCardView {
    private var viewBinding: ViewTextBubbleBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("PrivateResource")
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val inflater = LayoutInflater.from(context)
        // Inflating with this card as parent attaches the bubble layout's views directly to the
        // card.
        viewBinding = ViewTextBubbleBinding.inflate(inflater, this)

        val styledAttributes = context.obtainStyledAttributes(
            attrs, R.styleable.SearchBubble, 0, 0
        )
        // getString returns null when the attribute is unset, and then the layout's own title text
        // stays.
        val titleText = styledAttributes.getString(R.styleable.SearchBubble_title)
        titleText?.let {
            viewBinding.textTitle.text = it
        }
        styledAttributes.recycle()
        // initCardView runs before applyUncheckedState so that the stroke color list is set before
        // the first stroke width is applied.
        initCardView()
        viewBinding.run {
            textSubtitle.visibility = View.GONE
        }
        // Every bubble starts unchecked with the 1 dp stroke, whatever the XML says.
        applyUncheckedState()
    }

    fun setTitle(@StringRes titleId: Int) {
        viewBinding.textTitle.setText(titleId)

    }

    fun setTitle(title: String) {
        viewBinding.textTitle.text = title
    }

    /**
     * Once shown, the subtitle stays visible, also for later title or check changes.
     */
    fun setSubTitle(@StringRes subtitleId: Int) {
        viewBinding.textSubtitle.run {
            visibility = View.VISIBLE
            setText(subtitleId)
        }
    }

    fun setSubTitle(subtitle: String) {
        viewBinding.textSubtitle.run {
            visibility = View.VISIBLE
            text = subtitle
        }
    }

    fun setCheckedState(isChecked: Boolean) {
        if (isChecked) {
            applyCheckedState()
        } else {
            applyUncheckedState()
        }
    }

    private fun initCardView() {
        this.run {
            cardElevation = 0f
            elevation = 0f
            isClickable = true
            isFocusable = true
            isCheckable = true
            // Without a checked icon, checking the card changes only its colors and stroke, and no
            // check mark is drawn.
            checkedIcon = null
            // Color state lists resolve against the card's current state, so the colors shown
            // depend on the states the resources define.
            backgroundTintList = ContextCompat.getColorStateList(
                context,
                R.color.selectable_search_bubble_bg_color
            )
            setStrokeColor(
                ContextCompat.getColorStateList(
                    context, R.color.default_edit_stroke_color
                )
            )
        }
    }

    private fun applyCheckedState() {
        this.run {
            // The stroke width is in pixels, so unchecking converts 1 dp with dpToPx.
            strokeWidth = 0
            isChecked = true
        }
    }

    private fun applyUncheckedState() {
        this.run {
            strokeWidth = context.dpToPx(1)
            isChecked = false
        }
    }
}
