/*
 * A FrameLayout that records the video's size and resize mode, so that the overlay views it holds
 * can be laid out against the picture.
 */
package ru.valvoro.tvis.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Stand-in of the TVIS SDK's overlay container (see TvisSDK): it lies over the player and keeps
 * the size of the picture, which interactives are placed against.
 */
class TvisContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var videoWidth = 0
        private set
    var videoHeight = 0
        private set
    var resizeMode = 0
        private set

    /**
     * The three values are always set together and a layout pass is requested. They stay 0 until
     * the first call, and the resize mode is stored as given, unchecked.
     */
    fun setVideoResolution(videoWidth: Int, videoHeight: Int, resizeMode: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.resizeMode = resizeMode
        requestLayout()
    }
}
