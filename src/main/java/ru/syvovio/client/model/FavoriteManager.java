/*
 * Adds and removes favorites in the database on background AsyncTasks, then reports each outcome
 * on the main thread twice: to a listener passed with the call and to one weakly held global
 * listener. Pinned favorites are also copied to a local cache, and every removal clears that cache
 * entry. User actions 1 and 2 are sent to statistics for adds and removes before the database work
 * starts.
 */
package ru.syvovio.client.model;

import android.os.AsyncTask;
import android.os.Build;

import java.lang.ref.WeakReference;

import ru.syvovio.client.dev.BuildConfiguration;
import ru.syvovio.client.model.db.DbClient;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.utils.L;

public class FavoriteManager {

    /**
     * Type codes for getFavorites, which passes them to DbClient unchanged.
     */
    public static final int TYPE_VIDEO = 0,
                            TYPE_NEWS = 1,
                            TYPE_PROGRAM = 2;

    public static final FavoriteManager instance = new FavoriteManager();
    /**
     * Held weakly so a registered screen can be garbage-collected without unregistering; once that
     * happens, events to it simply stop.
     */
    private WeakReference<OnFavoriteEventListener> mListener;
    private FavoriteManager() { }

    public static FavoriteManager getInstance() {
        return instance;
    }

    private void onAdded(OnFavoriteEventListener l) {
        log("onAdded");
        if (l!=null) l.onFavoriteAdded();
        // If the same object is both passed with the call and registered globally, it receives the
        // event twice.
        if (mListener!=null && !mListener.isEnqueued() && mListener.get()!=null) mListener.get().onFavoriteAdded();
    }

    private void onError(OnFavoriteEventListener l) {
        log("onError");
        if (l!=null) l.onFavoriteError();
        if (mListener!=null && !mListener.isEnqueued() && mListener.get()!=null) mListener.get().onFavoriteError();
    }

    private void onDeleted(OnFavoriteEventListener l) {
        log("onDeleted");
        if (l!=null) l.onFavoriteDeleted();
        if (mListener!=null && !mListener.isEnqueued() && mListener.get()!=null) mListener.get().onFavoriteDeleted();
    }

    public static void log(String s) {
        if (BuildConfiguration.isLogingFavorite) L.e(s);
    }

    /**
     * Replaces any earlier global listener; passing null wraps null, which the callbacks then
     * skip.
     */
    public void setOnFavoriteEventListener(OnFavoriteEventListener listener) {
        mListener = new WeakReference<OnFavoriteEventListener>(listener);
    }

    public void addFavorite(NtObject object) {
        addFavorite(object, false);
    }

    public void addFavorite(NtObject object, boolean pin) {
        addFavorite(object, pin, null);
    }

    public void addFavorite(NtObject object, boolean pin, OnFavoriteEventListener l) {
        log("add favorite");
        StatisticHelper.instance.sendUserAction(1, null);
        FavoriteAdder fa = new FavoriteAdder(object, l);
        // From API 11 on, execute() runs tasks one at a time on a shared serial executor, so the
        // thread pool is used there instead. executeOnExecutor does not exist below 11.
        if (Build.VERSION.SDK_INT < 11) {
            fa.execute();
        } else {
            fa.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The cache copy is made at once on the calling thread, before the database write
        // finishes, and it is kept even if putFavorite fails.
        if (pin) FavoriteLocalFileHelper.instance.addToLocalCache(object);
    }

    public void removeFavorite(NtObject object) {
        removeFavorite(object,null);
    }

    public void removeFavorite(NtObject object, OnFavoriteEventListener l) {
        log("remove favorite");
        StatisticHelper.instance.sendUserAction(2, null);
        FavoriteRemover fr = new FavoriteRemover(object, l);
        if (Build.VERSION.SDK_INT < 11) {
            fr.execute();
        } else {
            fr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The cache entry is removed whether or not the database removal later succeeds.
        FavoriteLocalFileHelper.instance.removeFromLocalCache(object);
    }

    public boolean isFavorite(NtObject object) {
        return DbClient.instance.isFavotite(object);
    }

    public NtObject[] getFavorites(int type) {
       return DbClient.instance.getFavorites(type);
    }


    public interface OnFavoriteEventListener {
        public void onFavoriteAdded();
        public void onFavoriteDeleted();
        public void onFavoriteError();
    }

    class FavoriteAdder extends AsyncTask<Void,Void,Void> {

        private boolean mSuccess;
        private NtObject mObject;
        private OnFavoriteEventListener mListener;

        public FavoriteAdder(NtObject o, OnFavoriteEventListener l) {
            mObject = o;
            mListener = l;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mSuccess = DbClient.instance.putFavorite(mObject);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread after doInBackground has set mSuccess, so both
            // listeners are called there.
            if (mSuccess) FavoriteManager.this.onAdded(mListener); else FavoriteManager.this.onError(mListener);
        }
    }

    class FavoriteRemover extends AsyncTask<Void,Void,Void> {

        private boolean mSuccess;
        private NtObject mObject;
        private OnFavoriteEventListener mListener;

        public FavoriteRemover(NtObject o, OnFavoriteEventListener l) {
            mObject = o;
            mListener = l;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mSuccess = DbClient.instance.removeFavorite(mObject);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mSuccess) FavoriteManager.this.onDeleted(mListener); else FavoriteManager.this.onError(mListener);
        }
    }

}
