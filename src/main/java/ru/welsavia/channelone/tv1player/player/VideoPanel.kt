package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener

/**
 * Component for customizing and adjusting the video panel for the player.
 */
interface VideoPanel {
    /**
     * Set duration for seekbar in seconds
     */
    fun setSeekbarMax(max: Int)

    /**
     * Set progress for panel and subtitles
     */
    fun setSeekbarProgress(progress: Int) 

    /**
     * Update progress in panel
     */
    fun updateCurrentProgress(currentTimestampMs: Long)

    /**
     * Update subtitle text depending on the current timestamp
     */
    fun setSubtitle(subtitle: Subtitle?)

    /**
     * Show loader in panel
     */
    fun showLoading() 

    /**
     * hide loader in panel
     */
    fun hideLoading() 

    /**
     * Update panel in state "play" button
     */
    fun showPlayState()

    /**
     * Update panel in state "pause" button
     */
    fun showPauseState()

    /**
     * Update panel in state "stop" button
     */
    fun showStopState()

    /**
     * Update panel in state "empty" button
     */
    fun showEmptyState()

    /**
     * Show or hide mute button
     */
    fun showMuteState(mute: Boolean)

    /**
     * Show panel and start timer for hide
     */
    fun show()

    /**
     * Hide panel
     */
    fun hide()

    /**
     * This is separate from hide(), which the other comments describe as a plain hide.
     */
    fun gone()

    /**
     * Check visible panel or not
     */
    fun isVisible(): Boolean

    /**
     * Enable the functionality of panel
     * Call it if VideoPlayer is on pause
     */
    fun enable()

    /**
     * Disable the functionality of panel
     * Call it if VideoPlayer starts playing or is stopped
     */
    fun disable()

    /**
     * Tells the panel whether subtitles exist for the current content.
     */
    fun hasSubtitles(hasSubtitles: Boolean)

    /**
     * Shows or hides the quality selection button, which reports through Actions.onQualityClick.
     */
    fun setQualityButtonVisibility(isVisible: Boolean)

    /**
     * Replaces the receiver of panel actions. emptyActionsListener can be passed to ignore all of
     * them.
     */
    fun onActionsListenerChanged(listener: Actions)

    /**
     * Seek when user press rewind left or right
     */
    fun showSeekState() 

    /**
     * Frees the panel's resources when the player is released.
     */
    fun release()

    /**
     * Tells the panel whether it runs as a TV player.
     */
    fun setIsTvPlayer(isTvPlayer: Boolean)

    /**
     * Controls whether the panel may request focus.
     */
    fun setIsEnabledRequestFocus(isEnabledRequestFocus: Boolean)

    fun setToolbarListener(listener: ValvoroPlayerToolbarListener)

    /**
     * Callbacks from panel controls. Seek progress is passed in the same units as setSeekbarMax.
     */
    interface Actions {
        fun onPlayClick()
        fun onPauseClick()
        fun onStopClick()
        fun onSubtitlesClick()

        fun onWatchFromBeginningClick()

        fun onRecordedBroadcastsClick()

        fun onQualityClick()

        fun onSeekTo(progress: Int)
        fun onStartTrackingTouch()
        fun onStopTrackingTouch()
        fun onStartInteractionWithPanel()
        fun onContinueInteractionWithPanel()
        fun onStartSeekInteraction()
        // The click flag reports whether the interaction ended in a click.
        fun onStopInteractionWithPanel(click: Boolean)
    }

    companion object {

        /**
         * Every method is a no-op, for use when no listener is attached.
         */
        val emptyActionsListener: Actions = object :
            Actions {
            override fun onPlayClick() {}
            override fun onPauseClick() {}
            override fun onStopClick() {}
            override fun onSubtitlesClick() {}
            override fun onWatchFromBeginningClick() {}
            override fun onRecordedBroadcastsClick() {}
            override fun onQualityClick() {}
            override fun onSeekTo(progress: Int) {}
            override fun onStartTrackingTouch() {}
            override fun onStopTrackingTouch() {}
            override fun onStartInteractionWithPanel() {}
            override fun onContinueInteractionWithPanel() {}
            override fun onStartSeekInteraction() {}
            override fun onStopInteractionWithPanel(click: Boolean) {}
        }

        /**
         * No-op toolbar listener used as a default.
         */
        val emptyValvoroToolbarListener: ValvoroPlayerToolbarListener = object : ValvoroPlayerToolbarListener {

            override fun show() = Unit
            override fun hide() = Unit
        }
    }
}
