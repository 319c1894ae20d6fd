/*
 * Keeps one player's volume in line with PlayerVolumeStore and the system audio focus. start hands
 * over a volume setter for either player type, applyVolume uses the mute state and the focus to
 * decide whether sound is on, and the focus listener silences the player on loss. stop drops both
 * the setter and the focus. A new start replaces the previous setter, so only one player is driven
 * at a time.
 */
package ru.syvovio.client.features.videoplayer.stream

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.google.android.exoplayer2.Player
import javax.inject.Inject
import ru.syvovio.client.di.qualifiers.Activity
import ru.welsavia.channelone.tv1player.player.ValvoroTvPlayerApi

/**
 * Sound of the live player that is on screen: it follows the shared mute state, holds the audio
 * focus while the sound is on and goes quiet while another app has taken the focus.
 */
class PlayerAudioController @Inject constructor(
    @Activity context: Context,
    private val volumeStore: PlayerVolumeStore,
) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Set between start and stop; while it is null, applyVolume and the focus listener do nothing.
     */
    private var setVolumeEnabled: ((Boolean) -> Unit)? = null
    /**
     * Tracks whether focus is held, so focus is requested only once and abandoned only when it is
     * held.
     */
    private var hasFocus = false

    private val focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE)
                .build()
        )
        .setOnAudioFocusChangeListener { change ->
            when (change) {
                AudioManager.AUDIOFOCUS_GAIN -> applyVolume()
                // A permanent loss clears hasFocus, so the next unmute asks for focus again; a
                // transient loss keeps the flag and only silences the player until focus comes
                // back.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    hasFocus = false
                    setVolumeEnabled?.invoke(false)
                }
                else -> setVolumeEnabled?.invoke(false)
            }
        }
        .build()

    fun start(playerApi: ValvoroTvPlayerApi) = attach { playerApi.setVolumeEnabled(it) }

    fun start(player: Player) = attach { player.volume = if (it) 1f else 0f }

    private fun attach(setVolumeEnabled: (Boolean) -> Unit) {
        this.setVolumeEnabled = setVolumeEnabled
        applyVolume()
    }

    fun stop() {
        setVolumeEnabled = null
        abandonFocus()
    }

    fun toggleMute() {
        volumeStore.setMuted(!volumeStore.isMuted())
        applyVolume()
    }

    private fun applyVolume() {
        val target = setVolumeEnabled ?: return
        if (volumeStore.isMuted()) {
            abandonFocus()
            target(false)
        } else {
            if (!hasFocus) {
                // If the request is refused, the player stays silent even though unmuted, and the
                // next applyVolume asks again.
                hasFocus = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest) ==
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            }
            target(hasFocus)
        }
    }

    private fun abandonFocus() {
        if (hasFocus) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
            hasFocus = false
        }
    }
}
