/*
 * Lists the root-screen services a feature can call: snackbars, cast mini-controller visibility,
 * VOD playback.
 */
package ru.syvovio.client.features.root

import androidx.annotation.StringRes

interface RootHelper {
    fun showSnackbar(@StringRes res: Int)
    fun showSnackbar(s: String)

    fun disableCastMiniController()
    fun enableCastMiniController()

    fun runVodPlayer(videoId: Long, screenName: String)
}
