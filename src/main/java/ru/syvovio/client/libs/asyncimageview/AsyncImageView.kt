/*
 * Image view that loads a URL through Coil's shared image loader. Unless its height is fixed
 * exactly, it sizes itself to a 16:9 box from its measured width. setUrl stores the URL and disk
 * cache policy so that reload can repeat the same request later. Each call enqueues a new request
 * that targets this view.
 */
package ru.syvovio.client.libs.asyncimageview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.target

class AsyncImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private companion object {
        private const val INDEX_NOT_SPECIFIED = -1
        private const val ASPECT_RATIO_16_9 = 1.78f
    }

    private val aspectRatio = ASPECT_RATIO_16_9

    private var url: String? = null
    private var cachePolicy: CachePolicy? = null

    init {
        adjustViewBounds = true

        // Reads android:scaleType from the XML attributes. When the layout does not set it, the
        // view falls back to center crop.
        val scaleTypeInt = getAndroidAttributeIntValue(attrs, "scaleType", INDEX_NOT_SPECIFIED)
        if (scaleTypeInt == INDEX_NOT_SPECIFIED) {
            scaleType = ScaleType.CENTER_CROP
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        // A height set exactly by the parent is kept, and only the width-derived height is applied
        // otherwise.
        if (modeHeight != MeasureSpec.EXACTLY) {
            val width = measuredWidth
            // Example: a measured width of 356 px gives a height of 356 / 1.78 = 200 px.
            setMeasuredDimension(width, (width / aspectRatio).toInt())
        }
    }

    @JvmOverloads
    fun setUrl(url: String?, cachePolicy: CachePolicy? = null) {
        this.url = url
        this.cachePolicy = cachePolicy
        val imageLoader = SingletonImageLoader.get(context)
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(this)
            .apply {
                // With no policy given, the request keeps the loader's default disk caching.
                if (cachePolicy != null) {
                    diskCachePolicy(cachePolicy)
                }
            }
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * Loads the last URL given to setUrl again.
     */
    fun reload() {
        setUrl(url, cachePolicy)
    }

    private fun getAndroidAttributeIntValue(
            attrs: AttributeSet?,
            attribute: String,
            defaultValue: Int
    ): Int =
            attrs?.getAttributeIntValue(
                    "http://schemas.android.com/apk/res/android",
                    attribute,
                    defaultValue
            ) ?: defaultValue

}
