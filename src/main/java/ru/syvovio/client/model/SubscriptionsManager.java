/*
 * Holds a single app-wide manager that checks, adds and removes the current user's subscriptions
 * on the server. addOrRemove checks the current state first and then starts an add task or a
 * remove task. Both tasks run on the AsyncTask thread pool and report back on the main thread,
 * first to the listener given with the call and then to every listener registered through
 * addOnFavoriteEventListener, each held through a weak reference. Adding a video, or an issue that
 * has videos, can also put a copy into the local favorite-file cache.
 */
package ru.syvovio.client.model;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.syvovio.client.analytics.events.Subscribe;
import ru.syvovio.client.analytics.events.Unsubscribe;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtIssue;
import ru.syvovio.client.model.network_old.value.nt.NtMe;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.model.network_old.value.nt.NtSubsResponse;
import ru.syvovio.client.model.network_old.value.nt.NtSubscriptionItem;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.model.social.SocialManager;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.dialogs.DialogSubsNeedAuth;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class SubscriptionsManager {

    public static void log(String msg) {
        L.e(msg);
    }

    public interface OnCheckSubscriptionListener {
        void onChecked(boolean isSubscribed);
    }

    public interface OnFavoriteEventListener {
        void onFavoriteAdded(long eid, long id);

        void onFavoriteError(long eid, long id);

        void onFavoriteDeleted(long eid, long id);
    }

    /**
     * WeakReference does not override equals, so registering the same listener twice stores two
     * entries and that listener is notified twice.
     */
    private final Set<WeakReference<OnFavoriteEventListener>> mListeners = new HashSet<>();
    /**
     * Created eagerly; getInstance returns this same object.
     */
    public static final SubscriptionsManager instance = new SubscriptionsManager();

    public static SubscriptionsManager getInstance() {
        return instance;
    }

    private SubscriptionsManager() {}

    public void checkIsSubscribed(final NtObject object, final OnCheckSubscriptionListener listener) {
        // A null object returns without ever calling the listener.
        if (object == null) {
            return;
        }

        if (!SocialManager.getInst().isAuthorised()) {
            // Without authorisation the answer is false, delivered at once on the caller's thread
            // with no server call.
            listener.onChecked(false);
            return;
        }

        new Thread(() -> {
            NtSubsResponse subsResponse = NtFacade.subscriptionsCheck(
                    SocialManager.getInst().getCurrentProfileToken(),
                    object.getEid(), checkUnnormalProgramId(object)
            );
            final boolean isSubs = SocialManager.getInst().processSubsResponce(subsResponse);
            L.e("check is subs, ", isSubs);
            // The server answer is converted on the background thread, but the listener itself
            // always runs on the UI thread.
            Utils.runOnUiThread(() -> listener.onChecked(isSubs));
        }).start();
    }

    public void addOrRemove(final BaseFragment fragment, final NtObject object, final OnFavoriteEventListener listener) {
        // Leaves the analytics source null.
        addOrRemove(fragment, object, null, listener);
    }

    public void addOrRemove(final BaseFragment fragment, final NtObject object, final String source, final OnFavoriteEventListener listener) {
        if (object == null) {
            return;
        }

        if (!SocialManager.getInst().isAuthorised()) {
            // Without authorisation only the sign-in dialog appears; its positive button opens the
            // auth screen, and the listener is never called.
            new DialogSubsNeedAuth().setPositiveClickListener((dialog, which) -> {
                fragment.getFragmentHelper().openScreen(fragment, Screen.AUTH_LIST, null);
            }).show(fragment.getChildFragmentManager(), "subs_need_auth_dlg");
        } else {
            // A toggle always checks the server state first, so adding or removing costs one check
            // request plus the change request, and the analytics event names the direction that
            // was actually taken.
            checkIsSubscribed(object, isSubs -> {
                if (isSubs) {
                    L.e("subscribed, need remove");
                    Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new Unsubscribe(source));
                    removeFavorite(object, listener);
                } else {
                    L.e("non subscribed, need add");
                    Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new Subscribe(source));
                    addFavorite(object, listener);
                    NtVideo ntVideo = null;
                    if (object instanceof NtVideo) {
                        ntVideo = (NtVideo)object;
                    }
                    // An issue is cached through its first video, if it has any.
                    if (object instanceof NtIssue && !((NtIssue)object).getVideos().isEmpty()) {
                        ntVideo = ((NtIssue)object).getVideos().get(0);
                    }
                    // The local copy is requested only when the setting allows it, and it starts
                    // right after the add task is launched rather than after the server confirms
                    // the add.
                    if (ntVideo != null && Settings.getInst().getNeedLoadVideoWhenAddToFavorite()) {
                        FavoriteLocalFileHelper.instance.addToLocalCache(ntVideo);
                    }
                }
            });
        }
    }

    /**
     * Uses the stored eid and id exactly as they are, with no program-id adjustment, no per-call
     * listener and no local-cache change, so only registered listeners hear the result.
     */
    public void delete(final SubscribtionObject subscribtionObject) {
        if (subscribtionObject == null) {
            return;
        }

        removeFavorite(subscribtionObject.getEid(), subscribtionObject.getId(), null);
    }

    private void onAdded(final long eid, final long id, final OnFavoriteEventListener listener) {
        log("onAdded");
        if (listener != null)
            listener.onFavoriteAdded(eid, id);

        // Entries whose listener has already been collected are skipped instead of called.
        for (WeakReference<OnFavoriteEventListener> w : mListeners) {
            if (w != null && !w.isEnqueued() && w.get() != null) {
                w.get().onFavoriteAdded(eid, id);
            }
        }
    }

    private void onError(final long eid, final long id, final OnFavoriteEventListener listener) {
        log("onError");
        if (listener != null)
            listener.onFavoriteError(eid, id);

        for (WeakReference<OnFavoriteEventListener> w : mListeners) {
            if (w != null && !w.isEnqueued() && w.get() != null) {
                w.get().onFavoriteError(eid, id);
            }
        }
    }

    private void onDeleted(final long eid, final long id, final OnFavoriteEventListener listener) {
        log("onDeleted");
        if (listener != null)
            listener.onFavoriteDeleted(eid, id);

        for (WeakReference<OnFavoriteEventListener> w : mListeners) {
            if (w != null && !w.isEnqueued() && w.get() != null) {
                w.get().onFavoriteDeleted(eid, id);
            }
        }
    }

    public void addOnFavoriteEventListener(final OnFavoriteEventListener listener) {
        mListeners.add(new WeakReference<>(listener));
    }

    public void removeOnFavoriteEventListener(final OnFavoriteEventListener listener) {
        // Matching is by reference to the listener itself, so every entry that holds it is
        // removed, including duplicates.
        for (Iterator iterator = mListeners.iterator(); iterator.hasNext();) {
            final WeakReference<OnFavoriteEventListener> w = (WeakReference<OnFavoriteEventListener>) iterator.next();
            if (w != null && !w.isEnqueued() && w.get() != null) {
                if (w.get() == listener)
                    iterator.remove();
            }
        }
    }

    private void addFavorite(NtObject object, OnFavoriteEventListener listener) {
        log("add favorite");
        // The thread pool lets several add or remove tasks run in parallel instead of waiting on
        // AsyncTask's serial default executor.
        new FavoriteAdder(object, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void removeFavorite(long eid, long oid, OnFavoriteEventListener listener) {
        log("remove favorite");
        new FavoriteRemover(eid, oid, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void removeFavorite(NtObject object, OnFavoriteEventListener listener) {
        // The server is given the same id that the check and add requests use, while only NtVideo
        // objects also lose their local copy here.
        removeFavorite(object.getEid(), checkUnnormalProgramId(object), listener);
        if (object instanceof NtVideo) {
            FavoriteLocalFileHelper.instance.removeFromLocalCache(object);
        }
    }

    // for eid 0 and 2 a program is subscribed by its program id when it has one
    private long checkUnnormalProgramId(NtObject object) {
        // Example: an NtProgram with eid 2, id 15 and programId 40 yields 40; with programId 0 it
        // yields 15; any other eid or type yields getId().
        if (object.getEid() == 0L || object.getEid() == 2L) {
            if (object instanceof NtProgram) {
                NtProgram program = (NtProgram) object;
                if (program.getProgramId() != 0L)
                    return program.getProgramId();
            }
        }
        return object.getId();
    }

    public List<SubscribtionObject> getFavorites(int type) {
        // Type 0 sets eid -2, but that value goes unused because type 0 fetches the latest items
        // instead; a type outside 0..5 requests eid -1.
        long eid = -1L;
        switch (type) {
            case 0: eid = -2L; break;
            case 1: eid = 1L; break;
            case 2: eid = 301L; break;
            case 3: eid = 122L; break;
            case 4: eid = 2L; break;
            case 5: eid = 100L; break;
        }
        final List<NtSubscriptionItem> favs;
        List<SubscribtionObject> result = new ArrayList<>();
        // Both requests ask for 30 items, and both run on the caller's thread, unlike the other
        // methods here, which move NtFacade calls off it.
        if (type == 0) {
            favs = NtFacade.subscriptionsGetLast(SocialManager.getInst().getCurrentProfileToken(), 30);
        } else {
            favs = NtFacade.subscriptionsGetByType(SocialManager.getInst().getCurrentProfileToken(), eid, 30, 0);
        }
        for (NtSubscriptionItem item : favs) {
            L.e(item.getTitle());
            result.add(new SubscribtionObject(item));
        }
        return result;
    }

    /**
     * Sends the add request with the adjusted id, the device timezone offset, the profile token
     * and the push token, so the server can target pushes for the subscription.
     */
    class FavoriteAdder extends AsyncTask<Void, Void, Boolean> {

        private final NtObject mObject;
        private final OnFavoriteEventListener mListener;

        public FavoriteAdder(final NtObject object, final OnFavoriteEventListener listener) {
            mObject = object;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            NtSubsResponse subsResponse = NtFacade.subscriptionsAdd(mObject.getEid(),
                    checkUnnormalProgramId(mObject), Utils.getTimezoneOffset(),
                    SocialManager.getInst().getCurrentProfileToken(),
                    Injector.INSTANCE.appComponent().getPushRepository().getToken());
            return SocialManager.getInst().processSubsResponce(subsResponse);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // Listeners receive the object's own id, not the program id that was sent, whereas
                // removal reports the id it sent.
                onAdded(mObject.getEid(), mObject.getId(), mListener);
            } else {
                onError(mObject.getEid(), mObject.getId(), mListener);
            }
        }
    }

    class FavoriteRemover extends AsyncTask<Void, Void, Boolean> {

        private final long eid;
        private final long oid;
        private final OnFavoriteEventListener mListener;

        public FavoriteRemover(final long eid, final long oid, final OnFavoriteEventListener listener) {
            this.eid = eid;
            this.oid = oid;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A missing profile or token ends the task with false, which is reported as an error
            // without any request being made.
            NtMe me = SocialManager.getInst().getCurrentProfile();
            if (me == null || me.getToken() == null || me.getToken().getToken() == null) {
                return false;
            }
            NtSubsResponse subsResponse = NtFacade.subscriptionsRemove(eid, oid, me.getToken().getToken());
            return SocialManager.getInst().processSubsResponce(subsResponse);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // Reports the adjusted id that was sent to the server.
                onDeleted(eid, oid, mListener);
            } else {
                onError(eid, oid, mListener);
            }
        }
    }
}
