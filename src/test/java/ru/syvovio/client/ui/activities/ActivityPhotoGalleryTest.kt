/*
 * Opens the photo gallery the way the shell does, through RootActivity.openScreen, then captures
 * the intent it starts and builds ActivityPhotoGallery from it. The test waits for the pager's
 * adapter to load and checks the counter and the caption. It pages with the arrow buttons to show
 * that going back from the first photo wraps to the last. It then sends touch events to the page's
 * image to check that a double tap raises the image matrix scale and a single tap starts an
 * animation on the info panel.
 */
package ru.syvovio.client.ui.activities

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.R
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.libs.asyncimageview.AsyncTouchImageView
import ru.syvovio.client.ui.base.Screen
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import ru.syvovio.client.ui.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActivityPhotoGalleryTest {

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; delayed tap and
     * animation callbacks fire this way.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * A down and an up 20 ms apart at the view's centre, both stamped from the given uptime, so
     * two calls can be spaced to form a double tap.
     */
    private fun tap(view: View, at: Long) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
    }

    @Test
    fun galleryOpenedByTheShellPagesWrapsAroundZoomsAndHidesItsInfoOnATap() {
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // The root's top container holds exactly one page, which serves as the screen that
        // openScreen opens from.
        val start = (root.fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments.single()
        root.openScreen(start, Screen.PHOTO_GALLERY_FULLSCREEN, Bundle().apply { putString("link", "/photo/4001/") })
        // The gallery comes up as a separate activity, so the test reads the started intent and
        // builds the gallery from it itself.
        val intent = shadowOf(root).nextStartedActivity
        assertEquals(ActivityPhotoGallery::class.java.name, intent.component?.className)

        val gallery = Robolectric.buildActivity(ActivityPhotoGallery::class.java, intent).setup().get()
        val pager = gallery.findViewById<ViewPager>(R.id.pager)
        // The photos arrive asynchronously, so the test polls until the adapter has items.
        waitUntil { pager.adapter!!.count > 0 }
        val counter = gallery.findViewById<TextView>(R.id.text_count_of)
        assertEquals("1 из 4", counter.text.toString())
        assertTrue(gallery.findViewById<TextView>(R.id.text_description).text.contains("Фото: пресс-служба"))

        gallery.findViewById<View>(R.id.button_next).performClick()
        idle()
        assertEquals("2 из 4", counter.text.toString())
        // Two steps back from photo 2 go to 1, then wrap round to 4 of 4.
        gallery.findViewById<View>(R.id.button_prev).performClick()
        gallery.findViewById<View>(R.id.button_prev).performClick()
        idle()
        assertEquals("4 из 4", counter.text.toString())

        // the page's zoomable image: a double tap zooms, a single tap starts hiding the info panel
        val photo = pager.getChildAt(0).findViewById<AsyncTouchImageView>(R.id.image_item)
        // A known 200 by 100 bitmap replaces whatever was loaded, so the fitted scale does not
        // depend on the downloaded photo.
        photo.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        // MSCALE_X of the image matrix is the horizontal zoom factor.
        fun scale() = FloatArray(9).also { photo.imageMatrix.getValues(it) }[Matrix.MSCALE_X]
        val fitted = scale()
        val t = SystemClock.uptimeMillis()
        tap(photo, t)
        // Two taps 100 ms apart fall within the platform's double-tap window, so they count as one
        // double tap.
        tap(photo, t + 100)
        idle(1000)
        assertTrue(scale() > fitted)

        val info = gallery.findViewById<View>(R.id.relative_info)
        // There is no animation before the single tap, so a non-null one afterwards comes from the
        // tap.
        assertNull(info.animation)
        tap(photo, SystemClock.uptimeMillis())
        // A second of looper time lets the single-tap confirmation delay pass, so the tap counts
        // as a single one.
        idle(1000)
        assertNotNull(info.animation)
    }
}
