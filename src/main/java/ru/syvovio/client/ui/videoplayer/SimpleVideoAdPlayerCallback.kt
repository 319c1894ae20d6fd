/*
 * Gives every IMA video-ad player callback an empty default body, so implementers override only
 * the events they need.
 */
package ru.syvovio.client.ui.videoplayer

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

interface SimpleVideoAdPlayerCallback : VideoAdPlayer.VideoAdPlayerCallback
{
	override fun onVolumeChanged(percentage: Int) {}

	override fun onResume() {}

	override fun onPlay() {}

	override fun onPause() {}

	override fun onLoaded() {}

	override fun onError() {}

	override fun onEnded() {}

	override fun onBuffering() {}
}
