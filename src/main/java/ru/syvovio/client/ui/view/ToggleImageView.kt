/*
 * An image view that switches between two drawables from XML on every click and reports the new
 * state. isFirstState picks the image: true shows the first one. A click flips the state, redraws
 * and calls toggleListener, while updateViewIfNeeded sets the state from code without calling the
 * listener.
 */
package ru.syvovio.client.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import ru.syvovio.client.R

class ToggleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(
    context, attrs, defStyle
), View.OnClickListener {

    /**
     * Receives true when the first image is shown after a click.
     */
    var toggleListener: ((Boolean) -> Unit)? = null

    private var isFirstState: Boolean = true
    private var firstImage: Drawable? = null
    private var secondImage: Drawable? = null

    init {
        // Without attributes both images stay null and no drawable is set here; clicks then set a
        // null drawable.
        if (attrs != null) {
            val styleableAttrs =
                context.obtainStyledAttributes(attrs, R.styleable.ToggleImageView)
            firstImage = styleableAttrs.getDrawable(R.styleable.ToggleImageView_first_image)
            secondImage = styleableAttrs.getDrawable(R.styleable.ToggleImageView_second_image)
            styleableAttrs.recycle()
            applyDrawable()
        }
        // The view is its own click listener, so calling setOnClickListener again replaces it and
        // stops the toggling.
        setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        isFirstState = !isFirstState
        applyDrawable()
        toggleListener?.invoke(isFirstState)
    }

    /**
     * Changes the image only when the state differs, and never calls toggleListener, so syncing
     * from code does not report back.
     */
    fun updateViewIfNeeded(isFirst: Boolean) {
        if (this.isFirstState != isFirst) {
            this.isFirstState = isFirst
            applyDrawable()
        }
    }

    private fun applyDrawable() {
        this.setImageDrawable(if (isFirstState) firstImage else secondImage)
    }
}
