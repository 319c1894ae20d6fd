/*
 * With no cast session it reports only the item, position and play flag it was given, and READY
 * once prepared. When a RemoteMediaClient has media, the state is read back from the receiver and
 * commands are forwarded to it. Unlike ExoPlayer's CastPlayer, every Player command is reported as
 * available.
 */
package com.google.android.exoplayer2.ext.cast;

import android.net.Uri;
import android.os.Looper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.List;

/**
 * Replacement for ExoPlayer's extension-cast CastPlayer (no registry serves it), with the members
 * the app calls. It is a Player of one media item: it keeps the item, position and play state the
 * app gives it and, while a cast session is connected, loads the item on the receiver and forwards
 * play, pause, seek and stop to the session's RemoteMediaClient, reading the state back from it.
 */
public final class CastPlayer extends SimpleBasePlayer {

    private final CastContext castContext;
    private final RemoteMediaClient.Callback statusCallback =
            new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    invalidateState();
                }
            };

    private RemoteMediaClient registeredClient;
    private MediaItem mediaItem;
    private long positionMs;
    private boolean playWhenReady;
    private boolean prepared;

    public CastPlayer(CastContext castContext) {
        super(Looper.getMainLooper());
        this.castContext = castContext;
    }

    /** Whether a cast session is connected, so that this player plays on a receiver. */
    public boolean isCastSessionAvailable() {
        return remoteMediaClient() != null;
    }

    private RemoteMediaClient remoteMediaClient() {
        if (castContext.getSessionManager() == null) return null;
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        RemoteMediaClient client = session == null ? null : session.getRemoteMediaClient();
        if (client != registeredClient) {
            if (registeredClient != null) registeredClient.unregisterCallback(statusCallback);
            if (client != null) client.registerCallback(statusCallback);
            registeredClient = client;
        }
        return client;
    }

    @Override
    protected State getState() {
        MediaItem item = mediaItem;
        long position = positionMs;
        boolean playing = playWhenReady;
        boolean live = item != null && item.liveConfiguration != MediaItem.LiveConfiguration.UNSET;
        int playbackState = prepared && item != null ? STATE_READY : STATE_IDLE;
        RemoteMediaClient client = remoteMediaClient();
        MediaInfo remoteInfo = client == null ? null : client.getMediaInfo();
        if (remoteInfo != null) {
            item = toMediaItem(remoteInfo);
            position = client.getApproximateStreamPosition();
            int remoteState = client.getPlayerState();
            playing = remoteState == MediaStatus.PLAYER_STATE_PLAYING
                    || remoteState == MediaStatus.PLAYER_STATE_BUFFERING;
            live = remoteInfo.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
            playbackState = remoteState == MediaStatus.PLAYER_STATE_IDLE ? STATE_IDLE
                    : remoteState == MediaStatus.PLAYER_STATE_BUFFERING ? STATE_BUFFERING : STATE_READY;
        }
        List<MediaItemData> playlist = item == null ? ImmutableList.of()
                : ImmutableList.of(new MediaItemData.Builder(item.mediaId)
                        .setMediaItem(item)
                        .setIsDynamic(live)
                        .setLiveConfiguration(live ? item.liveConfiguration : null)
                        .build());
        return new State.Builder()
                .setAvailableCommands(new Commands.Builder().addAllCommands().build())
                .setPlaylist(playlist)
                .setContentPositionMs(item == null ? 0 : position)
                .setPlayWhenReady(playing, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                .setPlaybackState(item == null ? STATE_IDLE : playbackState)
                .build();
    }

    private static MediaItem toMediaItem(MediaInfo info) {
        MediaItem.Builder builder = new MediaItem.Builder().setMediaId(info.getContentId());
        if (info.getContentUrl() != null) builder.setUri(Uri.parse(info.getContentUrl()));
        if (info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE) {
            builder.setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().build());
        }
        return builder.build();
    }

    private void loadOnReceiver() {
        RemoteMediaClient client = remoteMediaClient();
        // Loading waits for prepare, unlike ExoPlayer's CastPlayer, whose prepare does nothing and
        // which loads on setMediaItems.
        if (client == null || mediaItem == null || !prepared) return;
        String url = mediaItem.localConfiguration == null ? null
                : mediaItem.localConfiguration.uri.toString();
        MediaInfo info = new MediaInfo.Builder(mediaItem.mediaId)
                .setContentUrl(url)
                .setContentType(mediaItem.localConfiguration == null ? null
                        : mediaItem.localConfiguration.mimeType)
                .setStreamType(mediaItem.liveConfiguration != MediaItem.LiveConfiguration.UNSET
                        ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .build();
        client.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(info)
                .setAutoplay(playWhenReady)
                .setCurrentTime(positionMs)
                .build());
    }

    @Override
    protected ListenableFuture<?> handleSetMediaItems(
            List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        // Only the item at startIndex is kept, or the first one if the index is unset; ExoPlayer's
        // CastPlayer loads the whole list as a receiver queue.
        mediaItem = mediaItems.isEmpty() ? null
                : mediaItems.get(startIndex == C.INDEX_UNSET ? 0 : startIndex);
        positionMs = startPositionMs == C.TIME_UNSET ? 0 : startPositionMs;
        loadOnReceiver();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRemoveMediaItems(int fromIndex, int toIndex) {
        // The range is ignored: any removal clears the item, and the receiver is not told.
        mediaItem = null;
        positionMs = 0;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        prepared = true;
        loadOnReceiver();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        RemoteMediaClient client = remoteMediaClient();
        if (client != null) {
            if (playWhenReady) client.play(); else client.pause();
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
        RemoteMediaClient client = remoteMediaClient();
        if (client != null) {
            client.seek(new MediaSeekOptions.Builder().setPosition(this.positionMs).build());
        }
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        prepared = false;
        RemoteMediaClient client = remoteMediaClient();
        if (client != null) client.stop();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        if (registeredClient != null) registeredClient.unregisterCallback(statusCallback);
        registeredClient = null;
        return Futures.immediateVoidFuture();
    }
}
