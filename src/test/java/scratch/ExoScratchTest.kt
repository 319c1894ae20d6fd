package scratch

import android.net.Uri
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExoScratchTest {
    private fun play(url: String) {
        StandInServer.shared()
        val player = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
        val log = mutableListOf<String>()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) { log.add("state $state pos=${player.currentPosition} dur=${player.duration}") }
            override fun onPlayerError(error: PlaybackException) { log.add("error $error ${error.cause}") }
        })
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        player.prepare(); player.play()
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end && player.playbackState != Player.STATE_ENDED && player.playerError == null) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(5)
        }
        log.add("final state ${player.playbackState} pos=${player.currentPosition} dur=${player.duration}")
        println("SCRATCH $url: " + log.joinToString(" | "))
        player.release()
    }
    @Test fun wav() {
        val sampleRate = 8000; val seconds = 2
        val data = ByteArray(sampleRate * seconds)
        val bb = java.nio.ByteBuffer.allocate(44 + data.size).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        bb.put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVE".toByteArray())
        bb.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(sampleRate).putInt(sampleRate).putShort(1).putShort(8)
        bb.put("data".toByteArray()).putInt(data.size).put(data)
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> ex.sendResponseHeaders(200, bb.capacity().toLong()); ex.responseBody.use { it.write(bb.array()) } }
        server.start()
        play("http://127.0.0.1:${server.address.port}/a.wav")
        server.stop(0)
    }
    @Test fun mp4() = play("https://media.broadcaster.example/ads/juice-15.mp4")
    @Test fun hls() = play("https://media.broadcaster.example/ads/juice.m3u8?duration=3")
}
