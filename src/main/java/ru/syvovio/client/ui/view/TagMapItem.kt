/*
 * A view that draws its text in upper case and white, centered in a pill shape filled with a theme
 * color. onMeasure sizes the view from the text bounds and a fixed height dimension, ignoring what
 * the parent offers. onDraw builds the pill from two end circles joined by a rectangle, using the
 * measured size.
 */
package ru.syvovio.client.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.res.ResourcesCompat
import java.util.Locale
import ru.syvovio.client.R

class TagMapItem(context: Context, text: String) : View(
    context
) {
    private var text: String
    private val paint: Paint = Paint()
    private val paintText: Paint = Paint()
    private var textBounds: Rect = Rect()

    init {
        // Upper-casing uses the device's default locale, so the same tag can render differently
        // per locale.
        this.text = text.uppercase(Locale.getDefault())
        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false)

        paint.let {
            it.color = resources.getColor(R.color.bg_news_tag_map_item, context.theme)
            it.isAntiAlias = true
        }

        paintText.let {
            it.isAntiAlias = true
            it.color = Color.WHITE
            it.textAlign = Paint.Align.CENTER
            it.textSize = resources.getDimensionPixelSize(R.dimen.news_tag_map_text).toFloat()
            it.typeface = ResourcesCompat.getFont(context, R.font.pt_sans_caption_bold)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        paintText.measureText(text)
        paintText.getTextBounds(text, 0, text.length, textBounds)
        var textWidth = textBounds.width()
        val textHeight = resources.getDimensionPixelOffset(R.dimen.news_tag_map_height)
        // The odd remainder is dropped so the height is even and the radius h / 2 is exact: 33
        // becomes 32.
        val correctHeight = textHeight - textHeight % 2
        // One full height is added as padding, half at each end where the round caps sit: text 60
        // px wide with height 32 gives width 124.
        textWidth += correctHeight * 2
        setMeasuredDimension(textWidth, correctHeight)
    }

    /**
     * There are no children, so there is nothing to lay out.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) = Unit

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = measuredWidth
        val h = measuredHeight
        val r = h / 2
        // With w 124 and h 32 the radius is 16, so the caps are centered at x 16 and 108 and the
        // rectangle fills 16 to 108 between them.
        canvas.drawCircle(r.toFloat(), r.toFloat(), r.toFloat(), paint)
        canvas.drawCircle((w - r).toFloat(), r.toFloat(), r.toFloat(), paint)
        canvas.drawRect(r.toFloat(), 0f, (w - r).toFloat(), h.toFloat(), paint)
        val textPosX = width / 2
        // The baseline is moved down by half the text's ascent-to-descent height so the glyphs sit
        // centered vertically.
        val textPosY = (height / 2 - (paintText.descent() + paintText.ascent()) / 2).toInt()
        canvas.drawText(text, textPosX.toFloat(), textPosY.toFloat(), paintText)
    }
}
