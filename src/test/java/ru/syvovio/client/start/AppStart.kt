/*
 * Helpers that start the app as a launcher tap or a link would, and then report what is shown.
 * Both launch overloads resolve the first activity, set it up, and then for a fixed span of
 * wall-clock time keep running the main looper. During that span they follow every activity the
 * app starts, building each in turn, so the result is the top activity when time runs out.
 * visibleTexts and screenshot then read that activity's window.
 */
package ru.syvovio.client.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.syvovio.client.ui.activities.ActivitySplash

/**
 * The host's part of a start, as Android does it: the launcher activity from the manifest (with an optional link as
 * its data), then each activity that the running one starts, while the main looper runs on real time.
 */
object AppStart {

    fun launch(uri: String?, seconds: Long): Activity {
        val app: Application = RuntimeEnvironment.getApplication()
        // With no link, the intent is MAIN with the LAUNCHER category. With a link, it is a VIEW
        // intent carrying the link as its data. Both are aimed explicitly at ActivitySplash.
        val intent = Intent(if (uri == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW)
            .setClassName(app, ActivitySplash::class.java.name)
        if (uri == null) intent.addCategory(Intent.CATEGORY_LAUNCHER) else intent.data = Uri.parse(uri)
        return launch(intent, seconds)
    }

    /** Starts the activity that [intent] names or that the manifest gives it, then follows on as [launch] does. */
    fun launch(intent: Intent, seconds: Long): Activity {
        // Native graphics load on the first bitmap: load them here, on the main thread, not on an app worker.
        listOf("Short", "Int", "Long", "Float", "Double", "Char").forEach { Class.forName("java.nio.${it}Buffer") }
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).recycle()
        val app: Application = RuntimeEnvironment.getApplication()
        // Fails at once when neither the component nor the manifest yields an activity of the app.
        val first = checkNotNull(activityOf(intent)) { "no activity of the app takes $intent" }
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(first, intent).setup()
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        // The loop always runs for the whole span, even after the screen settles. Each pass gives
        // the looper 50 ms and then sleeps 50 ms so other threads can post their results.
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            // nextStartedActivity removes one recorded start per call, so starts are followed one
            // per pass, in the order they were made.
            val next = shadowOf(app).nextStartedActivity ?: continue
            val type = activityOf(next)
            // An intent that resolves to no activity of the app is printed and skipped, and the
            // current activity stays on top.
            if (type == null) { println("Started outside the app: $next"); continue }
            // Only a finishing activity is torn down; one still running is left alive underneath
            // the new one.
            if (controller.get().isFinishing) controller.pause().stop().destroy()
            controller = Robolectric.buildActivity(type, next).setup()
        }
        return controller.get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityOf(intent: Intent): Class<Activity>? {
        val app: Application = RuntimeEnvironment.getApplication()
        // An explicit component wins. Otherwise the package manager resolves the intent against
        // the manifest's filters, and a null result gives no class.
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        return name?.let { Class.forName(it) as Class<Activity> }
    }

    fun visibleTexts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees
            // are skipped.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun screenshot(activity: Activity, file: File): File {
        val view = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size when the window has not
        // been laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
