/*
 * Turns a PlaybackException into an InstreamAdPlayerError by matching its error code against
 * groups of PlaybackException constants, each group giving one Reason. Codes outside every group
 * fall through to a numeric range check for DRM, and anything else becomes UNKNOWN. The original
 * exception is passed into the result alongside the reason.
 */
package ru.syvovio.client.player.ads

import com.google.android.exoplayer2.PlaybackException
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError

/**
 * Maps an ExoPlayer playback error of the ads player to the reason the instream SDK expects.
 */
class ExoPlayerErrorConverter {

    /**
     * Depends only on the error code and holds no state, so one converter can serve any number of
     * errors.
     */
    fun convertExoPlayerError(exception: PlaybackException): InstreamAdPlayerError {
        val reason = when (exception.errorCode) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ->
                InstreamAdPlayerError.Reason.NETWORK_UNAVAILABLE
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            PlaybackException.ERROR_CODE_TIMEOUT ->
                InstreamAdPlayerError.Reason.TIMEOUT
            // A bad HTTP status is grouped with a missing file, so a server error on the ad media
            // reports FILE_NOT_FOUND, not a network failure.
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ->
                InstreamAdPlayerError.Reason.FILE_NOT_FOUND
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED ->
                InstreamAdPlayerError.Reason.INVALID_FILE
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED ->
                InstreamAdPlayerError.Reason.UNSUPPORTED_FILE_FORMAT
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ->
                InstreamAdPlayerError.Reason.UNSUPPORTED_CODEC
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
            PlaybackException.ERROR_CODE_DECODING_FAILED ->
                InstreamAdPlayerError.Reason.VIDEO_DECODER_ERROR
            PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED,
            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED ->
                InstreamAdPlayerError.Reason.AUDIO_DECODER_ERROR
            else -> if (exception.errorCode in DRM_ERROR_CODES) {
                InstreamAdPlayerError.Reason.DRM_ERROR
            } else {
                InstreamAdPlayerError.Reason.UNKNOWN
            }
        }
        return InstreamAdPlayerError(reason, exception)
    }

    private companion object {
        val DRM_ERROR_CODES = 6000..6999
    }
}
