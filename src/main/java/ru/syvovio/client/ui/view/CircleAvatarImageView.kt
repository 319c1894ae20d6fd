/*
 * Shows a circular avatar image loaded from a URL through Coil's singleton image loader, and draws
 * a filled circle with the person's initials to show while loading, on error or when the URL is
 * null. Styled attributes are read once in init and set the circle color, text color, text size
 * and optional font for that drawing. Each loadAvatar call draws a new initials bitmap, hands it
 * to the request as placeholder, error and fallback drawable, and enqueues a request that
 * circle-crops the loaded image into this view.
 */
package ru.syvovio.client.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toDrawable
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.fallback
import coil3.request.placeholder
import coil3.request.target
import coil3.request.transformations
import coil3.transform.CircleCropTransformation
import java.util.Locale
import ru.syvovio.client.R

class CircleAvatarImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * These defaults apply when the XML leaves the matching attribute unset; textSize is in
     * pixels.
     */
    private var placeholderColor = Color.parseColor("#CAD7E3")
    private var textColor = Color.WHITE
    private var textSize = 120
    private var customFont: Typeface? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CircleAvatarImageView).apply {
            placeholderColor = getColor(
                R.styleable.CircleAvatarImageView_placeholderColor,
                placeholderColor
            )
            textColor = getColor(R.styleable.CircleAvatarImageView_textColor, textColor)
            // getDimensionPixelSize converts the XML dimension to whole pixels, so sp or dp values
            // scale with the device.
            textSize = getDimensionPixelSize(R.styleable.CircleAvatarImageView_textSize, textSize)
            // Resource id 0 means the attribute is absent; customFont then stays null and a bold
            // default typeface is used when drawing.
            val fontId = getResourceId(R.styleable.CircleAvatarImageView_customFont, 0)
            if (fontId != 0) {
                customFont = ResourcesCompat.getFont(context, fontId)
            }
            // The TypedArray must be recycled, and it cannot be read again after this call.
            recycle()
        }
    }

    fun loadAvatar(url: String?, name: String?) {
        val imageLoader = SingletonImageLoader.get(context)
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(this)
            .apply {
                // The bitmap size comes from the view's current width and height, so a call made
                // before layout, when both are 0, gets the 120 px size from
                // createInitialsPlaceholder.
                val drawable = createInitialsPlaceholder(name)
                placeholder(drawable)
                error(drawable)
                fallback(drawable)
                // The crop applies only to the loaded image; the placeholder is already drawn as a
                // circle.
                transformations(CircleCropTransformation())
            }
            .build()

        imageLoader.enqueue(request)
    }

    private fun createInitialsPlaceholder(name: String?): BitmapDrawable {
        // The larger side wins, so a 96 by 80 view gets a 96 px square bitmap.
        val size = maxOf(
            width,
            height
        ).takeIf { it > 0 }
            ?: 120

        val bitmap = createBitmap(size, size)
        val canvas = Canvas(bitmap)

        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = placeholderColor
            style = Paint.Style.FILL
            // Center and radius are both half the size, so the circle touches all four edges and
            // the corners stay transparent.
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, this)
        }

        val initials = extractInitials(name)
        // A null or blank name leaves only the plain colored circle.
        if (initials.isNotEmpty()) {
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = textColor
                textAlign = Paint.Align.CENTER
                textSize = this@CircleAvatarImageView.textSize.toFloat()
                typeface = customFont ?: Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

                // ascent is negative, so subtracting the mean of descent and ascent moves the
                // baseline down until the glyphs sit centered on the middle line.
                val yPos = (canvas.height / 2) - ((descent() + ascent()) / 2)
                canvas.drawText(initials, canvas.width / 2f, yPos, this)
            }
        }

        return bitmap.toDrawable(context.resources)
    }

    private fun extractInitials(name: String?): String {
        // Example: "  anna  maria petrova " trims and splits into three words and gives "AM"; a
        // single word gives one letter; an empty name splits into one empty word and gives "".
        val words = (name ?: "").trim().split("\\s+".toRegex())
        val first = words.firstOrNull()?.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: ""
        val second = words.drop(1).firstOrNull()?.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: ""
        return "$first$second"
    }
}
