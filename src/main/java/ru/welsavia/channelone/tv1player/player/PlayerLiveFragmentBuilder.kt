/*
 * Collects the live player's options into one Bundle and gives that same Bundle to a new fragment
 * in buildWithRemoteConfig. Each setter writes a single key, and a later write to the same key
 * replaces the earlier one. The fragment passes the Bundle to its view model's setupConfiguration
 * in onCreate.
 */
package ru.welsavia.channelone.tv1player.player

import android.os.Bundle

/**
 * Builds the live player fragment. The arguments stay shared with the built fragment until it is
 * added, so setters called after buildWithRemoteConfig still apply.
 */
class PlayerLiveFragmentBuilder {

    /**
     * One Bundle for all setters. It is reused, not copied, by every fragment this builder makes.
     */
    private val arguments = Bundle()

    /**
     * Null until buildWithRemoteConfig.
     */
    var result: ValvoroTVPlayerFragment? = null
        private set

    fun setCloseFragmentWhenExitPressed(isClose: Boolean) {
        arguments.putBoolean(ARG_CLOSE_ACTIVITY_WHEN_NEGATIVE, isClose)
    }

    fun isValvoroLogoVisible(isVisible: Boolean) {
        arguments.putBoolean(ARG_IS_LOGO_VISIBLE, isVisible)
    }

    fun isPlayingInBackground(isPlaying: Boolean) {
        arguments.putBoolean(ARG_IS_PLAYING_IN_BACKGROUND, isPlaying)
    }

    fun isProgramTitleVisible(isVisible: Boolean) {
        arguments.putBoolean(ARG_IS_PROGRAM_TITLE_VISIBLE, isVisible)
    }

    /**
     * Layout of the controls; its root must be a LiveStreamControlsView.
     */
    fun addCustomControlsResource(layoutRes: Int) {
        arguments.putInt(ARG_RES_LIVE_STREAM_CONTROLS, layoutRes)
    }

    /**
     * Access token with the reserve switch URLs.
     */
    fun setVlight(token: String) {
        arguments.putString(ARG_ACCESS_TOKEN, token)
    }

    fun buildWithRemoteConfig(remoteConfigUrl: String) {
        arguments.putString(ARG_REMOTE_CONFIG_URL, remoteConfigUrl)
        // Calling this again replaces result with a new fragment. The earlier fragment still holds
        // the same Bundle, so later setters change both.
        result = ValvoroTVPlayerFragment().also { it.arguments = arguments }
    }

    companion object {
        /**
         * These constants are the only link between the setters and the code that reads the
         * Bundle. Both sides must use the same keys, or stored values are never found.
         */
        const val ARG_REMOTE_CONFIG_URL = "arg_remote_config_url"
        const val ARG_ACCESS_TOKEN = "access_token"
        const val ARG_RES_LIVE_STREAM_CONTROLS = "arg_res_live_stream_controls"
        const val ARG_CLOSE_ACTIVITY_WHEN_NEGATIVE = "arg_close_activity_when_negative"
        const val ARG_IS_LOGO_VISIBLE = "is_logo_visible"
        const val ARG_IS_PLAYING_IN_BACKGROUND = "is_playing_in_background"
        const val ARG_IS_PROGRAM_TITLE_VISIBLE = "is_program_title_visible"
    }
}
