/*
 * A text view that shows a comment clipped to ten lines with a tappable "... ещё" tail, and
 * restores the full text with a height animation when that tail is tapped. Text must be set
 * through setExpandableText rather than setText. It stores the original text, clears the expanded
 * flag and posts the trim until layout has counted lines. Tapping the span calls
 * expandTextWithAnimation, which measures the full height and animates layoutParams.height before
 * returning it to WRAP_CONTENT. isExpanded stops a late trim from undoing an expansion and blocks
 * a second expansion.
 */
package ru.syvovio.client.features.comments.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import me.saket.bettermovementmethod.BetterLinkMovementMethod

import ru.syvovio.client.R

class ExpandableCommentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var isExpanded = false

    /**
     * Holds the untrimmed text so expansion can bring it back after the view's own text was
     * replaced by the trimmed copy.
     */
    private var originalText: CharSequence = ""

    private val maxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES

    fun setExpandableText(text: CharSequence) {
        originalText = text
        isExpanded = false

        super.setText(text, BufferType.SPANNABLE)
        setMaxLines(maxCollapsedLines)

        // The trim is deferred because lineCount and layout are only valid after layout. The flag
        // check skips trimming if the text was expanded in the meantime.
        post {
            if (!isExpanded) {
                applyCollapsedTextIfNeeded()
            }
        }
    }

    private fun applyCollapsedTextIfNeeded() {
        if (lineCount > maxCollapsedLines) {
            // This is the offset just past the last collapsed line; with ten lines it is
            // getLineEnd(9). If there is no layout yet, the method returns without trimming.
            val linePosition = layout?.getLineEnd(maxCollapsedLines - 1) ?: return

            super.setText(
                createSpannableWithSuffix(
                    calculateTrimmedText(originalText, linePosition, DEFAULT_SUFFIX),
                    DEFAULT_SUFFIX,
                ),
                BufferType.SPANNABLE,
            )

            // Without a movement method, taps never reach the ClickableSpan's onClick.
            movementMethod = BetterLinkMovementMethod.getInstance()
        }
    }

    // Cuts the text at the given position and frees room for the suffix at its end.
    private fun calculateTrimmedText(text: CharSequence, endPosition: Int, suffix: String): String {
        var trimmedText = text.subSequence(0, endPosition).toString().trimEnd()

        // For example, 40 kept characters and the 7-character suffix leave 33 characters, plus any
        // trailing space to trim, so the suffix fits the freed room. Text no longer than the
        // suffix is kept whole.
        if (trimmedText.length > suffix.length) {
            trimmedText = trimmedText.substring(0, trimmedText.length - suffix.length)
            trimmedText = trimmedText.trimEnd()
        }

        return trimmedText
    }

    private fun createSpannableWithSuffix(trimmedText: String, suffix: String): SpannableString {
        val fullText = trimmedText + suffix
        val spannable = SpannableString(fullText)

        // lastIndexOf finds the word inside the appended suffix even if the comment text also
        // contains it, and the span runs from there to the end.
        val startIndex = fullText.lastIndexOf(CLICKABLE_PART_OF_SUFFIX)
        if (startIndex >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    expandTextWithAnimation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, R.color.text_secondary)
                    ds.isUnderlineText = false
                }
            }, startIndex, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }

    private fun expandTextWithAnimation() {
        if (isExpanded) return
        isExpanded = true

        setMaxLines(Int.MAX_VALUE)
        super.setText(originalText, BufferType.SPANNABLE)

        // The measure uses the current width and an unbounded height, so measuredHeight becomes
        // the full-text height while height still holds the collapsed one.
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        )

        val startHeight = height
        val endHeight = measuredHeight

        // The height is pinned first so the view does not jump to full size before the first
        // animation frame.
        layoutParams.height = startHeight
        requestLayout()

        ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = DEFAULT_ANIMATION_DURATION
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                layoutParams.height = value
                requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            })
            start()
        }
    }

    companion object {
        private const val CLICKABLE_PART_OF_SUFFIX = "ещё"

        private const val DEFAULT_SUFFIX = "... ещё"

        private const val DEFAULT_MAX_COLLAPSED_LINES = 10

        private const val DEFAULT_ANIMATION_DURATION = 300L
    }
}
