/*
 * Sets an ExoPlayer's audio attributes to media usage with the movie content type.
 */
package ru.syvovio.client.features.videoplayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes

/**
 * Обновление аудио атрибутов
 */
fun ExoPlayer.updateAudioAttributes() {
    // обновление типа аудиопотока на MOVIE
    val audioAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.CONTENT_TYPE_MOVIE)
        .build()
    // Audio focus is handled automatically only when the player is audible, so at volume 0 it is
    // not requested.
    val handleAudioFocus = this.volume > 0
    // автоматический запрос/освобождение аудиофокуса
    setAudioAttributes(audioAttributes, handleAudioFocus)
}
