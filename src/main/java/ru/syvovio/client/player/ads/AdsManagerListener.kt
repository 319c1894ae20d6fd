/*
 * Callbacks that signal a switch to ads on a given ExoPlayer, a return to content, or pre-roll
 * preparation.
 */
package ru.syvovio.client.player.ads

import com.google.android.exoplayer2.ExoPlayer

interface AdsManagerListener {

    fun onPlayAds(adsPlayer: ExoPlayer)
    fun onPlayContent(afterPostRoll: Boolean = false)

    fun onPreparingPreRoll()
}
