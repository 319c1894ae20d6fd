/*
 * Builds the set of quality levels a video player can offer and applies a chosen level by
 * rewriting the track selector's size and bitrate limits. A listener registered in init rebuilds
 * that set whenever tracks change and the first selection is non-null, reading each format's width
 * from the selector's mapped track info. Callers should check qualitiesIsInitialized before
 * getVideoQualities, because the set stays unassigned until that event fires. After release,
 * selectQuality returns without doing anything.
 */
package ru.syvovio.client.ui.videoplayer

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import ru.syvovio.client.ui.videoplayer.VideoQuality.*

class VideoQualityHelper(var player: SimpleExoPlayer?,
                         var trackSelector: DefaultTrackSelector?,
                         var playerView: PlayerView?) {

    // Assigned only from onTracksChanged, so reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var qualities: Set<VideoQuality>
    var currentQuality = AUTO

    init {
        with(player) {
            this?.addListener(object : Player.EventListener {
                override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
                    // When the first selection is null, the previously built set is kept
                    // unchanged.
                    if (trackSelections[0] != null) {
                        qualities = obtainVideoQualities()
                    }
                }
            })
        }
    }

    // The player is released first, and then the references are cleared; with playerView and
    // trackSelector null, later selectQuality calls return early.
    fun release() {
        player?.release()
        playerView = null
        trackSelector = null
        player = null
    }

    fun qualitiesIsInitialized() = ::qualities.isInitialized

    private fun obtainVideoQualities(): MutableSet<VideoQuality> {
        val videoQualities = hashSetOf<VideoQuality>()
        val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            // Formats from every renderer's groups are classified by width alone, so a format
            // whose width is Format.NO_VALUE (-1) lands in LOW.
            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
                for (trackGroupIndex in 0 until trackGroupArray.length) {
                    val group = trackGroupArray[trackGroupIndex]
                    for (trackIndex in 0 until group.length) {
                        val track = group.getFormat(trackIndex)
                        // Widths from 1281 to 1919 match no branch and add nothing; for example,
                        // 1280 gives SD, 1600 gives nothing, and 1920 gives HD.
                        if(track.width <= 640) videoQualities.add(LOW)
                        else if(track.width <= 1280) videoQualities.add(SD)
                        else if(track.width >= 1920) videoQualities.add(HD)
                    }
                }
            }
        }

        return videoQualities
    }

    fun getVideoQualities() = qualities

    fun selectQuality(quality: VideoQuality) {
        // currentQuality is updated only when both references are still present.
        if(playerView == null || trackSelector == null) return

        currentQuality = quality
        when (quality) {
            // The size is capped at 120% of the view and both force flags are cleared; for
            // example, a 1080×600 view allows up to 1296×720.
            AUTO -> {
                trackSelector?.setParameters(
                    trackSelector?.buildUponParameters()
                        ?.clearVideoSizeConstraints()
                        ?.setForceLowestBitrate(false)
                        ?.setForceHighestSupportedBitrate(false)
                        ?.setMaxVideoSize(
                            (playerView!!.width * 1.2f).toInt(),
                            (playerView!!.height * 1.2f).toInt()
                        ))
            }

            // Each fixed level caps the video size and forces the highest supported bitrate within
            // that cap; here the cap is 800×400.
            LOW -> {
                trackSelector!!.setParameters(
                    trackSelector!!.buildUponParameters()
                        .setMaxVideoSize(800, 400)
                        .setForceHighestSupportedBitrate(true)
                );
            }
            SD -> {
                trackSelector!!.setParameters(
                    trackSelector!!.buildUponParameters()
                        .setMaxVideoSize(1400, 800)
                        .setForceHighestSupportedBitrate(true)
                        .setForceLowestBitrate(false));
            }
            // The 2200×1100 cap still admits 1920×1080 tracks.
            HD -> {
                trackSelector!!.setParameters(
                    trackSelector!!.buildUponParameters()
                        .setMaxVideoSize(2200, 1100)
                        .setForceHighestSupportedBitrate(true)
                        .setForceLowestBitrate(false));
            }
        }
    }

}
