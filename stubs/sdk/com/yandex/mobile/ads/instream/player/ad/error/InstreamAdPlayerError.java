package com.yandex.mobile.ads.instream.player.ad.error;

/**
 * Stand-in for the Yandex Mobile Ads instream SDK (no registry serves it): why an ad player failed.
 */
public class InstreamAdPlayerError {

    public enum Reason {
        UNKNOWN,
        NETWORK_UNAVAILABLE,
        TIMEOUT,
        FILE_NOT_FOUND,
        INVALID_FILE,
        UNSUPPORTED_FILE_FORMAT,
        UNSUPPORTED_CODEC,
        VIDEO_DECODER_ERROR,
        AUDIO_DECODER_ERROR,
        DRM_ERROR,
    }

    private final Reason reason;
    private final Throwable underlyingError;

    public InstreamAdPlayerError(Reason reason, Throwable underlyingError) {
        this.reason = reason;
        this.underlyingError = underlyingError;
    }

    public Reason getReason() {
        return reason;
    }

    public Throwable getUnderlyingError() {
        return underlyingError;
    }
}
