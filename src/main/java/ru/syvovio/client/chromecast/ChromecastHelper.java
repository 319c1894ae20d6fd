/*
 * Connects the app to a Cast receiver and mirrors remote playback state into ServiceChromecast. A
 * menu item's route button is given a selector for the configured receiver app. Choosing a route
 * builds and connects a GoogleApiClient, whose onConnected launches the receiver application and
 * only then creates the RemoteMediaPlayer. playVideo loads media through that player, and every
 * later status update is turned into an intent for ServiceChromecast. That service's media-session
 * callbacks call back into the shared instance to play, pause, seek or stop. So playback calls
 * depend on the order route selection, connection, launch, then load.
 */
package ru.syvovio.client.chromecast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.common.BuildConfiguration;
import ru.syvovio.client.model.statistics.Action;
import ru.syvovio.client.model.statistics.Category;
import ru.syvovio.client.ui.videoplayer.VideoContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

/**
 * Each RemoteMediaPlayer made in setSessionStarted gets this object as both its status and its
 * metadata listener.
 */
public class ChromecastHelper implements
        RemoteMediaPlayer.OnMetadataUpdatedListener,
        RemoteMediaPlayer.OnStatusUpdatedListener {

    /**
     * The single shared object that ServiceChromecast calls into; the helper's state lives here
     * for the whole process.
     */
    public static final ChromecastHelper instance = new ChromecastHelper();

    /**
     * Volume is on a 0.0 to 1.0 scale, so one key press moves it by a tenth, e.g. 0.95 up becomes
     * min(1.05, 1.0) = 1.0.
     */
    private static final double VOLUME_INCREMENT = 0.1;

    /**
     * Set true only when launchApplication reports success, and cleared in stopApplication; it
     * gates volume-key handling.
     */
    private boolean mIsApplicationStarted;

    private MediaRouter mMediaRouter;

    private MediaRouteSelector mMediaRouteSelector;

    private CastDevice mSelectedDevice;

    private GoogleApiClient mApiClient;

    private RemoteMediaPlayer mRemoteMediaPlayer;

    private Handler mHandler;

    private VideoContainer mVideoContainer;

    public ChromecastHelper() {
        // instance is created during static initialization, so this Handler binds to the looper of
        // the thread that first touches the class, and new Handler() throws on a thread without
        // one.
        mHandler = new Handler();
    }

    /**
     * Called with the menu item that holds a MediaRouteActionProvider; any failure, such as a
     * different provider type giving a ClassCastException, is only logged. The callback added here
     * stays registered until removeMediaRouterCallback.
     */
    public void assingWithActionProvider(Context context, MenuItem mediaRouteMenuItem) {
        try {
            mMediaRouter = MediaRouter.getInstance(context);
            mMediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(BuildConfiguration.CHROMECAST_APP_ID))
                    .build();

            // Active scanning keeps discovery running while the callback is registered, until
            // removeMediaRouterCallback at the activity's destroy.
            mMediaRouter.addCallback(mMediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);

            MediaRouteActionProvider mediaRouteActionProvider =
                    (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
            // Limits the cast button's route list to devices that can run the receiver app named
            // by CHROMECAST_APP_ID.
            mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    /**
     * Does nothing if assingWithActionProvider never set up the router.
     */
    public void removeMediaRouterCallback() {
        if (mMediaRouter != null) {
            mMediaRouter.removeCallback(mediaRouterCallback);
        }
    }

    // Changes the cast device volume on hardware volume keys; returns true if the key was consumed.
    public boolean dispatchKeyEventIfNeeded(KeyEvent event) {
        boolean isVolumeChanged = false;
        // Only key-down events count, so the matching key-up of a volume key returns false.
        if (mIsApplicationStarted && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // The key is reported as consumed even if reading or setting the cast volume
                // throws, so the phone's own volume is left alone while the app is started.
                isVolumeChanged = true;
                try {
                    double currentVolume = Cast.CastApi.getVolume(mApiClient);
                    double increment = event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ?
                            VOLUME_INCREMENT : -VOLUME_INCREMENT;
                    // Clamps to the 0.0 to 1.0 range, e.g. at 0.05 a volume-down gives max(-0.05,
                    // 0.0) = 0.0.
                    double updatedVolume = event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ?
                            Math.min(currentVolume + increment, 1.0) : Math.max(currentVolume + increment, 0.0);
                    Cast.CastApi.setVolume(mApiClient, updatedVolume);
                } catch (Exception e) {
                    L.e(e);
                }
            }
        }
        return isVolumeChanged;
    }

    /**
     * Runs only after the receiver app launched; it makes a new player for each session and ties
     * it to the client's message channel for the player's namespace, so receiver status messages
     * reach onStatusUpdated.
     */
    private void setSessionStarted() {
        App.getInst().getStatistics().sendEvent(Category.EVENT, Action.CHROMECAST_CONNECTED);
        mRemoteMediaPlayer = new RemoteMediaPlayer();
        mRemoteMediaPlayer.setOnStatusUpdatedListener(this);
        mRemoteMediaPlayer.setOnMetadataUpdatedListener(this);
        try {
            Cast.CastApi.setMessageReceivedCallbacks(
                    mApiClient,
                    mRemoteMediaPlayer.getNamespace(),
                    mRemoteMediaPlayer);
        } catch (IOException e) {
            // On failure the player is still stored but no status messages arrive for it.
            L.e("Exception while creating media channel", e);
        }
    }

    private final GoogleApiClient.ConnectionCallbacks connectionCallback = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            try {
                L.e("onConnected");
                // false asks the receiver not to relaunch the app if it is already running; a
                // failed result leaves mIsApplicationStarted false and no player is created.
                Cast.CastApi.launchApplication(mApiClient, BuildConfiguration.CHROMECAST_APP_ID, false)
                        .setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                            @Override
                            public void onResult(Cast.ApplicationConnectionResult result) {
                                Status status = result.getStatus();
                                if (status.isSuccess()) {
                                    mIsApplicationStarted = true;
                                    L.e("app started = " + mIsApplicationStarted);
                                    setSessionStarted();
                                }
                            }
                        });

            } catch (Exception e) {
                L.e("Failed to launch application", e);
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            App.getInst().getStatistics().sendEvent(Category.EVENT, Action.CHROMECAST_SUSPENDED);
            // A suspended connection hides the service notification through the UNKNOWN state
            // mapping.
            notifyService(MediaStatus.PLAYER_STATE_UNKNOWN);
        }
    };

    private final GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            L.e("onConnectionFailed");

            // Clearing the device disconnects the client and sends the router back to its default
            // route.
            ChromecastHelper.this.setSelectedDevice(null);
        }
    };

    private final MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            L.e("onRouteSelected: " + route.getName());
            App.getInst().getStatistics().sendEvent(Category.EVENT, Action.CHROMECAST_ROUTE_SELECTED);
            // The Cast device is read from the chosen route's extras and starts a fresh
            // connection.
            CastDevice device = CastDevice.getFromBundle(route.getExtras());
            ChromecastHelper.this.setSelectedDevice(device);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            L.e("onRouteUnselected: " + route.getName());
            App.getInst().getStatistics().sendEvent(Category.EVENT, Action.CHROMECAST_ROUTE_UNSELECTED);
            // The receiver app is stopped first, while mApiClient still refers to the session;
            // setSelectedDevice(null) then disconnects and clears it.
            ChromecastHelper.this.stopApplication();
            ChromecastHelper.this.setSelectedDevice(null);
        }
    };

    /**
     * With a device, any earlier session is torn down and a new client is connected; with null,
     * the client is disconnected and the router is switched back to its default route.
     */
    private void setSelectedDevice(CastDevice device) {
        L.e("setSelectedDevice: " + device);
        mSelectedDevice = device;

        if (mSelectedDevice != null) {
            try {
                // stopApplication must run before disconnectApiClient, which nulls the client it
                // needs.
                stopApplication();
                disconnectApiClient();
                connectApiClient(App.getInst());
            } catch (IllegalStateException e) {
                L.e("Exception while connecting API client", e);
                disconnectApiClient();
            }
        } else {
            disconnectApiClient();
            mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
        }
    }

    /**
     * Builds the client for mSelectedDevice, so the device must be set first. connect() returns at
     * once, and the outcome arrives later in connectionCallback or connectionFailedListener.
     */
    private void connectApiClient(Context context) {

        Cast.CastOptions apiOptions = Cast.CastOptions
                .builder(mSelectedDevice, new Cast.Listener())
                .build();

        mApiClient = new GoogleApiClient.Builder(context)
                .addApi(Cast.API, apiOptions)
                .addConnectionCallbacks(connectionCallback)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();

        mApiClient.connect();
    }

    private void disconnectApiClient() {
        // A client that is still connecting is disconnected and cleared without notifying the
        // service; the service is notified only when the client was connected.
        if (mApiClient != null && mApiClient.isConnecting()) {
            mApiClient.disconnect();
            mApiClient = null;
        }
        // Checked separately because the first block may already have cleared the client.
        if (mApiClient != null && mApiClient.isConnected()) {
            mApiClient.disconnect();
            mApiClient = null;
            notifyService(MediaStatus.PLAYER_STATE_UNKNOWN);
        }
    }

    /**
     * Any exception, including a null or unconnected client, is ignored, and the started flag is
     * cleared regardless.
     */
    private void stopApplication() {
        try {
            Cast.CastApi.stopApplication(mApiClient);
        } catch (Exception ignore) {}
        mIsApplicationStarted = false;
    }

    /**
     * Live content is sent as an HLS live stream titled with the broadcast-air string; other
     * content is sent as a buffered MP4 whose URL Utils picks per device type. Relies on the
     * player created after a successful launch.
     */
    public void playVideo(VideoContainer videoContainer) {

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        // Kept so notifyService can attach it as the "data" extra for the service.
        mVideoContainer = videoContainer;

        MediaInfo mediaInfo;
        if(videoContainer.isLive){
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, App.getInst().getString(R.string.broadcast_air));
            mediaInfo = new MediaInfo.Builder(videoContainer.live.getHls())
                    .setContentType("application/x-mpegurl")
                    .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                    .setMetadata(mediaMetadata)
                    .build();
        } else {
            mediaMetadata.putString(MediaMetadata.KEY_TITLE, videoContainer.video.getTitle());

            String url =  Utils.getVideoLinkFromNtObjectByDeviceType(videoContainer.video);

            mediaInfo = new MediaInfo.Builder(url)
                    .setContentType("video/mp4")
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(mediaMetadata)
                    .build();
        }


        // Destroying the service first drops the old notification and session; the next status
        // update starts it again with the new container.
        stopService();
        // The true flag starts playback on load; the result only goes to statistics, and the UI
        // follows through status updates.
        mRemoteMediaPlayer.load(mApiClient, mediaInfo, true).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
            @Override
            public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                if(mediaChannelResult.getStatus().isSuccess()){
                    App.getInst().getStatistics().sendEvent(Category.EVENT, Action.CHROMECAST_PLAY_SUCCESS);
                } else {
                    App.getInst().getStatistics().sendEvent(Category.EVENT, Action.CHROMECAST_PLAY_ERROR);
                }
            }
        });
    }

    public String getCastName() {
        // Empty string when no device is selected.
        return mSelectedDevice != null ? mSelectedDevice.getFriendlyName() : "";
    }

    public boolean isApplicationStarted() {
        return mIsApplicationStarted;
    }

    @Override
    public void onMetadataUpdated() {}

    @Override
    public void onStatusUpdated() {
        L.e("status updated");
        try {
            // Any exception here, such as a missing media status, is ignored and nothing is sent.
            int state = mRemoteMediaPlayer.getMediaStatus().getPlayerState();
            notifyService(state);
        } catch (Exception ignore){}
    }

    private Runnable mRunnableUpdateinfo = new Runnable() {
        @Override
        public void run() {
            try {
                // The reply comes back through onStatusUpdated.
                mRemoteMediaPlayer.requestStatus(mApiClient);
            } catch (Exception e) {
                L.e(e);
            }
        }
    };

    private void stopService(){
        L.e("stop service");
        Context context = App.getInst();
        Intent intent = new Intent(context, ServiceChromecast.class);
        context.stopService(intent);
    }

    /**
     * Maps player state to a service action: UNKNOWN and IDLE hide, PLAYING plays, PAUSED and
     * BUFFERING pause. Other states leave the action null, and the service skips intents without
     * one. The service turns play or pause back into play()/pause() here, which act only when the
     * state differs, so echoing the current state sends no command.
     */
    private void notifyService(int chromecastMediaState){
        Context context = App.getInst();
        Intent intent = new Intent(context, ServiceChromecast.class);
        intent.putExtra("data", mVideoContainer);

        switch (chromecastMediaState) {
            case MediaStatus.PLAYER_STATE_UNKNOWN:
                L.e("status: unknown");
                intent.setAction(ServiceChromecast.ACTION_HIDE);
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                L.e("status: idle");
                intent.setAction(ServiceChromecast.ACTION_HIDE);
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                L.e("status: playing");
                intent.setAction(ServiceChromecast.ACTION_PLAY);
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                L.e("status: paused");
                intent.setAction(ServiceChromecast.ACTION_PAUSE);
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                L.e("status: buffering");
                intent.setAction(ServiceChromecast.ACTION_PAUSE);
                break;
        }

        context.startService(intent);
    }

    /**
     * Position as a percentage of duration, e.g. 30000 of 120000 ms gives 25.0; a zero duration
     * returns 0 rather than dividing.
     */
    private float getCurrentPositionPercent() {
        long streamDurationMs = mRemoteMediaPlayer.getStreamDuration();
        if (streamDurationMs == 0) {
            return 0;
        }
        return (float) mRemoteMediaPlayer.getApproximateStreamPosition() / (float) streamDurationMs * 100.0f;
    }

    /**
     * Jumps ten percent ahead, capped at the end. The integer duration/100 truncates, e.g. 12345
     * ms at 35% gives 123 * 35 = 4305 ms.
     */
    private  long getNextFastForwardPosition() {
        long streamDurationMs = mRemoteMediaPlayer.getStreamDuration();

        float percentFromCurrent = getCurrentPositionPercent() + 10;
        if(percentFromCurrent > 100) percentFromCurrent = 100f;

        return (long) (streamDurationMs / 100 * percentFromCurrent);
    }

    /**
     * Jumps ten percent back with a floor of zero, e.g. from 5% it seeks to 0 ms.
     */
    private  long getNextRewindPosition() {
        long streamDurationMs = mRemoteMediaPlayer.getStreamDuration();

        float percentFromCurrent = getCurrentPositionPercent() - 10;
        if(percentFromCurrent < 0) percentFromCurrent = 0f;

        return (long) (streamDurationMs / 100 * percentFromCurrent);
    }

    /**
     * play, pause, stop, rewind and fastForward each send a command only from a matching state,
     * and swallow any exception, such as a null player before a session exists.
     */
    public void play() {
        L.e("play");

        try {
            if (mRemoteMediaPlayer.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                mRemoteMediaPlayer.play(mApiClient);
            }
        } catch (Exception ignore){}
    }

    public void pause() {
        L.e("pause");
        try {
            if (mRemoteMediaPlayer.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                mRemoteMediaPlayer.pause(mApiClient);
            }
        } catch (Exception ignore){}
    }

    public void stop() {
        L.e("stop");
        try {
            if (mRemoteMediaPlayer.getMediaStatus().getPlayerState() != MediaStatus.PLAYER_STATE_IDLE &&
                    mRemoteMediaPlayer.getMediaStatus().getPlayerState() != MediaStatus.PLAYER_STATE_UNKNOWN) {
                mRemoteMediaPlayer.stop(mApiClient);
            }
        } catch (Exception ignore){}
    }

    public void rewind() {
        L.e("rewind");
        try {
            if (mRemoteMediaPlayer.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING ||
                    mRemoteMediaPlayer.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                mRemoteMediaPlayer.seek(mApiClient, getNextRewindPosition());
            }
        } catch (Exception ignore){}
    }

    public void fastForward() {
        L.e("fast forward");
        try {
            if (mRemoteMediaPlayer.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING ||
                    mRemoteMediaPlayer.getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                mRemoteMediaPlayer.seek(mApiClient, getNextFastForwardPosition());
            }
        } catch (Exception ignore){}
    }
}
