/*
 * Checks PhotoView's double-tap zoom steps and its single-tap reports on a 200x100 bitmap in a
 * 400x400 view. The scale is read from the image matrix. Double taps step the scale up from fit
 * through two levels and then back to fit. A single tap reports its place as fractions of the
 * picture, and a tap outside the picture reports nothing. Each gesture is followed by a second of
 * looper time so that the zoom animation and the single-tap confirmation have finished.
 */
package ru.syvovio.client.libs.photoview

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoViewTest {

    /**
     * Measure and layout are done by hand so the view has its 400x400 size and fits the picture
     * before any touch.
     */
    private fun photo(): PhotoView = PhotoView(RuntimeEnvironment.getApplication()).apply {
        setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 400)
    }

    /**
     * Reads only the horizontal scale from the 3x3 matrix values; the assertions treat it as the
     * zoom level.
     */
    private fun PhotoView.scale(): Float = FloatArray(9).also { imageMatrix.getValues(it) }[Matrix.MSCALE_X]

    private fun tap(view: View, x: Float, y: Float, at: Long) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 20 ms after the down, which counts as a tap and not a press.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun doubleTapsStepTheZoomAndReturnToFit() {
        val view = photo()
        // A 200x100 picture fits a 400x400 view at twice its size.
        assertEquals(2f, view.scale(), 0.001f)

        val scales = (1..3).map {
            val t = SystemClock.uptimeMillis()
            tap(view, 200f, 200f, t)
            // A second tap 100 ms after the first, at the same point, makes the pair a double tap.
            tap(view, 200f, 200f, t + 100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            view.scale()
        }

        // Rounding to one decimal absorbs float drift: 3.4999 × 10 rounds to 35, giving 3.5.
        assertEquals(listOf(3.5f, 6f, 2f), scales.map { Math.round(it * 10) / 10f })
    }

    @Test
    fun singleTapOnThePictureReportsItsPlace() {
        val view = photo()
        var place: Pair<Float, Float>? = null
        view.setOnPhotoTapListener { _, x, y -> place = x to y }

        // The picture spans y 100..300; a tap above it is not on the photo.
        tap(view, 100f, 50f, SystemClock.uptimeMillis())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Nothing is reported because y = 50 lies above the picture's 100..300 band.
        assertNull(place)

        tap(view, 100f, 250f, SystemClock.uptimeMillis())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // At scale 2 the picture spans x 0..400 and y 100..300, so (100, 250) gives 100/400 = 0.25
        // and (250 − 100)/200 = 0.75.
        assertEquals(0.25f to 0.75f, place)
    }
}
