/*
 * Keeps a MediaSessionCompat in step with the cast player and forwards its transport controls back
 * to ChromecastHelper.instance. ChromecastHelper starts it with intents that carry a
 * VideoContainer as "data" plus an action. onStartCommand sets up the session, maps the action to
 * a transport control, and the session callback calls the helper. A background task fetches square
 * artwork for a new container and then reapplies the session metadata. onDestroy cancels the
 * notification, releases the session and recycles the bitmap.
 */
package ru.syvovio.client.chromecast;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import ru.syvovio.client.R;
import ru.syvovio.client.common.NotificationHelper;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.NtBroadcast;
import ru.syvovio.client.model.network_old.value.NtVideo;
import ru.syvovio.client.ui.videoplayer.VideoContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ServiceChromecast extends Service {

    private static final String PRIVATE_ACTION_PLAY = "pr_action_play";
    private static final String PRIVATE_ACTION_PAUSE = "pr_action_pause";
    private static final String PRIVATE_ACTION_STOP = "pr_action_stop";

    private static final String PRIVATE_ACTION_REWIND = "pr_action_rew";
    private static final String PRIVATE_ACTION_FAST_FORWARD = "pr_action_ff";

    /**
     * The public actions alias the private ones, so intents from ChromecastHelper reach the same
     * switch cases.
     */
    public static final String ACTION_PLAY = PRIVATE_ACTION_PLAY;
    public static final String ACTION_PAUSE = PRIVATE_ACTION_PAUSE;

    /**
     * Only cancels the notification; the session and playback are left as they are.
     */
    public static final String ACTION_HIDE = "action_hide";

    private int mNotificationId = -1;

    private MediaSessionCompat mMediaSession;

    /**
     * Holds a 100x100 placeholder until the download replaces it; it is recycled in onDestroy.
     */
    private Bitmap mBitmapSquare;

    private VideoContainer mVideoContainer;

    public ServiceChromecast() {
    }

    @Override
    public void onDestroy() {
        L.e("destroy service");
        NotificationHelper.cancel(mNotificationId);
        if(mMediaSession != null) {
            mMediaSession.release();
        }
        if(mBitmapSquare != null){
            mBitmapSquare.recycle();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restarted service can receive a null intent, and an intent without an action carries
        // no command, so both are ignored.
        if (intent != null && intent.getAction() != null) {
            VideoContainer videoContainer = (VideoContainer) intent.getParcelableExtra("data");
            // Artwork is fetched again only when the container differs by equals, so repeated
            // status updates for the same video don't reload it.
            if(videoContainer != null && (mVideoContainer == null || !videoContainer.equals(mVideoContainer))) {
                mVideoContainer = videoContainer;
                new TaskLoadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // Runs on every command, recreating the session only when it is missing and reapplying
            // the metadata each time.
            initMediaSessions();
            MediaControllerCompat.TransportControls transportControls =
                    mMediaSession.getController().getTransportControls();

            // Unknown actions map to -1, which the second switch ignores.
            int transportAction;
            switch (intent.getAction()) {
                case PRIVATE_ACTION_PLAY:
                    transportAction = 1;
                    break;
                case PRIVATE_ACTION_PAUSE:
                    transportAction = 2;
                    break;
                case PRIVATE_ACTION_FAST_FORWARD:
                    transportAction = 3;
                    break;
                case PRIVATE_ACTION_REWIND:
                    transportAction = 4;
                    break;
                case PRIVATE_ACTION_STOP:
                    transportAction = 5;
                    break;
                case ACTION_HIDE:
                    transportAction = 0;
                    break;
                default:
                    transportAction = -1;
                    break;
            }

            switch (transportAction) {
                case 0: //hide
                    NotificationHelper.cancel(mNotificationId);
                    break;
                case 1: //play
                    transportControls.play();
                    break;
                case 2: //pause
                    transportControls.pause();
                    break;
                case 3: //ff
                    transportControls.fastForward();
                    break;
                case 4: //rewind
                    transportControls.rewind();
                    break;
                case 5: //stop
                    transportControls.stop();
                    break;
            }
            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void buildNotification(NotificationCompat.Action action) {
    }

    /**
     * Every action uses request code 1 and flags 0; the intents still give distinct PendingIntents
     * because the action is part of Intent equality.
     */
    private PendingIntent generateActionIntent(String intentAction) {
        Intent intent = new Intent(getApplicationContext(), ServiceChromecast.class);
        intent.setAction(intentAction);
        return PendingIntent.getService(getApplicationContext(), 1, intent, 0);
    }

    /**
     * The session is created once, with this service as its media-button receiver component; an
     * exception while building metadata, such as a null container, leaves the previous metadata.
     */
    private void initMediaSessions() {
        if (mMediaSession == null) {
            ComponentName eventReceiver = new ComponentName(this, ServiceChromecast.class.getName());
            mMediaSession = new MediaSessionCompat(this, getString(R.string.app_name), eventReceiver, null);
        }

        try{
            mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mBitmapSquare)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mVideoContainer.getTitle())
                    .build());
        } catch (Exception ignore){}

        mMediaSession.setActive(true);
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setCallback(mMediaSessCallback);
    }


    /**
     * Each handler updates the notification action and then tells the helper to act on the
     * receiver.
     */
    private MediaSessionCompat.Callback mMediaSessCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            L.e("onPlay");

            buildNotification(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_pause,
                    "", generateActionIntent(PRIVATE_ACTION_PAUSE)).build());

            ChromecastHelper.instance.play();
        }

        @Override
        public void onPause() {
            L.e("onPause");

            buildNotification(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_play,
                    "", generateActionIntent(PRIVATE_ACTION_PLAY)).build());

            ChromecastHelper.instance.pause();
        }

        @Override
        public void onRewind(){
            L.e("onRewind");

            buildNotification(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_pause,
                    "", generateActionIntent(PRIVATE_ACTION_PAUSE)).build());

            ChromecastHelper.instance.rewind();
        }

        @Override
        public void onFastForward() {
            L.e("onFastForward");

            buildNotification(new NotificationCompat.Action.Builder(android.R.drawable.ic_media_pause,
                    "", generateActionIntent(PRIVATE_ACTION_PAUSE)).build());

            ChromecastHelper.instance.fastForward();
        }


        @Override
        public void onStop() {
            L.e("onStop");

            NotificationHelper.cancel(mNotificationId);

            Intent intent = new Intent(getApplicationContext(), ServiceChromecast.class);
            // Stopping itself runs onDestroy, which cancels the notification and releases the
            // session, before the stop goes to the receiver.
            stopService(intent);

            ChromecastHelper.instance.stop();
        }
    };

    /**
     * onPreExecute runs on the main thread and fills in a colored placeholder. doInBackground
     * picks the image URL and downloads it, and onPostExecute reapplies the session metadata with
     * the result.
     */
    private class TaskLoadImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if(mBitmapSquare == null){
                mBitmapSquare = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                mBitmapSquare.eraseColor(getResources().getColor(R.color.no_loaded_image));
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String img = null;
                if (mVideoContainer.isLive) {
                    NtBroadcast br = NtFacade.getBroadcast();
                    // For live content it takes the broadcast's own image, or else the first
                    // video's image; an empty list throws, which is logged and keeps the
                    // placeholder.
                    if (br.getLive() != null) {
                        if (br.getLive().getImg() != null && !br.getLive().getImg().isEmpty()) {
                            img = br.getLive().getImg();
                        } else if (br.getLive().getVideos().get(0) != null) {
                            img = ((NtVideo) br.getLive().getVideos().get(0)).getImg();
                        }
                    }
                } else {
                    img = mVideoContainer.video.getImg();
                }

                Bitmap bitmap = Utils.getSquareBitmapFromURL(img);
                // A failed download leaves the existing bitmap in place.
                if(bitmap != null) mBitmapSquare = bitmap;
            } catch (Exception e) {
                L.e(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            initMediaSessions();
        }
    }
}
