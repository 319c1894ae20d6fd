/*
 * Helpers shared by the Robolectric video player tests. waitUntil advances the main looper while
 * other threads make progress, playing and assertShows read a player's state and a control's icon,
 * and allFragments walks nested fragment managers. RecordedRequests is a JUnit rule that lists
 * every outgoing URI by swapping the JVM default ProxySelector.
 */
package ru.syvovio.client.features.videoplayer

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.IOException
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (players and loaders work on other threads). */
fun waitUntil(seconds: Long = 20, condition: () -> Boolean) {
    // The deadline is fixed once and checked before each pass; a condition already true returns
    // without idling, and a timeout fails the test through the assertion instead of looping
    // forever.
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        // Each pass moves the looper's fake clock 100 ms so posted callbacks run, and the real
        // sleep gives player and loader threads time to work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** The player has its stream ready and is told to play (no picture is decoded here). */
fun Player?.playing() = this != null && playbackState == Player.STATE_READY && playWhenReady

/** The player control [id] in [panel] shows the image [drawable]. */
fun assertShows(panel: View, id: Int, drawable: Int) =
    assertEquals(panel.context.getDrawable(drawable)!!.constantState, panel.findViewById<ImageView>(id).drawable?.constantState)

/** Every fragment of the manager and of their children. */
fun FragmentManager.allFragments(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.allFragments() }

/** The address of each request that leaves the app during a test (the JVM's proxy selector sees every one). */
class RecordedRequests(private val requests: MutableList<String> = CopyOnWriteArrayList()) : ExternalResource(), List<String> by requests {
    /**
     * This is the selector in place when the rule is built; every select is forwarded to it, and
     * after puts it back so later tests record nothing.
     */
    private val proxies = ProxySelector.getDefault()

    override fun before() = ProxySelector.setDefault(object : ProxySelector() {
        // A URI is listed once the delegate has answered, even if the connection then fails; the
        // copy-on-write list lets the main thread read while loader threads append.
        override fun select(uri: URI) = proxies.select(uri).also { requests += uri.toString() }
        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = proxies.connectFailed(uri, sa, ioe)
    })

    override fun after() = ProxySelector.setDefault(proxies)
}
