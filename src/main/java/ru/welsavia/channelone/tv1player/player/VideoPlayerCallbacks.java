/*
 * Package-private contract for registering one listener per video player event. It covers volume,
 * duration, resolution, metadata, subtitles, captions, errors, buffering, state, quality changes
 * and fetching available qualities.
 */
package ru.welsavia.channelone.tv1player.player;

interface VideoPlayerCallbacks {
    /**
     * PlayerCallbacks is its own type, not one of the nested VideoPlayer listener interfaces that
     * the other methods take.
     */
    void setCallbacksListener(PlayerCallbacks callbacksListener);

    void setOnVolumeChangedListener(VideoPlayer.OnVolumeChangedListener onVolumeChangedListener);

    void setOnDurationChangeListener(VideoPlayer.OnDurationChangeListener onDurationChangeListener);

    /**
     * Takes a resolution listener the same way the set methods take theirs, though its name starts
     * with on.
     */
    void onVideoResolutionChangedListener(VideoPlayer.OnVideoResolutionChangedListener onVideoResolutionChangedListener);

    void setOnMetadataChangeListener(VideoPlayer.OnMetadataChangeListener onMetadataChangeListener);

    void setOnSubtitlesAvailableListener(VideoPlayer.OnSubtitlesAvailableListener onSubtitlesAvailableListener);

    /**
     * The parameter type is the subtitles change listener, while the method name speaks of
     * captions.
     */
    void setOnCaptionsChangeListener(VideoPlayer.OnSubtitlesChangeListener onCaptionsChangeListener);

    void setOnErrorListener(VideoPlayer.OnErrorListener onErrorListener);

    void setOnBufferingChangedListener(VideoPlayer.OnBufferingChangedListener onBufferingChangedListener);

    void setOnStateChangedListener(VideoPlayer.OnStateChangedListener onStateChangedListener);

    void setOnQualityChangeListener(VideoPlayer.OnQualityChangeListener onQualityChangeListener);

    void setOnFetchAvailableQualitiesListener(VideoPlayer.OnFetchAvailableQualitiesListener onFetchAvailableQualitiesListener);
}
