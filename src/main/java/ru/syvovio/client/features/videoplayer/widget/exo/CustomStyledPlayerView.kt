package ru.syvovio.client.features.videoplayer.widget.exo

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * The app's base player view: ExoPlayer's styled view with the controller settings the players
 * change at run time, and a visibility listener type of its own for the screens to pass.
 */
open class CustomStyledPlayerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : StyledPlayerView(context, attributeSet, defStyleAttr) {

    /**
     * Gets the controller visibility (View.VISIBLE or View.GONE) each time it changes.
     */
    fun interface ControllerVisibilityListener : StyledPlayerView.ControllerVisibilityListener
}
