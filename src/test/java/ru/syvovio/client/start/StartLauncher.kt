/*
 * Runs the app through AppStart using system properties, prints the top activity's class and
 * visible texts, and writes a PNG of its window. start.uri is optional, start.seconds defaults to
 * 8, and start.png defaults to target/start.png, made absolute before it is printed.
 */
package ru.syvovio.client.start

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: `mvn -q -o test -Dtest=StartLauncher [-Dstart.uri=ntv://...] [-Dstart.seconds=8]`.
 * Runs the app from its manifest, prints the visible texts of the top screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartLauncher {

    @Test
    fun start() {
        // A non-numeric start.seconds makes toLong throw, which fails the test before anything
        // starts.
        val activity = AppStart.launch(System.getProperty("start.uri"), (System.getProperty("start.seconds") ?: "8").toLong())
        println("Top screen: ${activity.javaClass.name}")
        AppStart.visibleTexts(activity).forEach { println("  $it") }
        val png = AppStart.screenshot(activity, File(System.getProperty("start.png") ?: "target/start.png").absoluteFile)
        println("Screenshot: $png")
    }
}
