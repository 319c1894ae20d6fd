/*
 * Each send posts a newly built Message. When ActivityThread reports another application, the view
 * bus is replaced, so screens subscribed to the old bus get no further view messages.
 */
package com.hippoapp.asyncmvp.core;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the asyncmvp library's Presenter (no registry serves it), with the members the app
 * calls. It carries android.os.Message objects over EventBus: model messages go to the default bus,
 * where the application registers its model layer; view messages go to a bus of their own, on
 * which subscribe() registers screens. Receivers take them in their @Subscribe handleMessage(Message).
 * The view bus belongs to the running application: another application object gets a bus of its own.
 */
public class Presenter {

    private static final Presenter INSTANCE = new Presenter();

    private EventBus viewBus;
    private Context viewBusApplication;

    public static Presenter getInst() {
        return INSTANCE;
    }

    /** The application's context. */
    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    /** Registers a screen for view messages; a screen already registered stays registered once. */
    public void subscribe(Object view) {
        if (!viewBus().isRegistered(view)) {
            viewBus().register(view);
        }
    }

    public void unsubscribe(Object view) {
        viewBus().unregister(view);
    }

    public void sendModelMessage(int what) {
        sendModelMessage(what, 0, 0, null, null);
    }

    public void sendModelMessage(int what, Object obj) {
        sendModelMessage(what, 0, 0, obj, null);
    }

    public void sendModelMessage(int what, int arg1, int arg2, Object obj, Bundle data) {
        EventBus.getDefault().post(message(what, arg1, arg2, obj, data));
    }

    public void sendViewMessage(int what) {
        sendViewMessage(what, 0, 0, null, null);
    }

    public void sendViewMessage(int what, Object obj) {
        sendViewMessage(what, 0, 0, obj, null);
    }

    public void sendViewMessage(int what, int arg1, int arg2, Object obj, Bundle data) {
        viewBus().post(message(what, arg1, arg2, obj, data));
    }

    private synchronized EventBus viewBus() {
        Context application = ActivityThread.currentApplication();
        if (viewBus == null || viewBusApplication != application) {
            viewBus = EventBus.builder().build();
            viewBusApplication = application;
        }
        return viewBus;
    }

    private static Message message(int what, int arg1, int arg2, Object obj, Bundle data) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        msg.setData(data);
        return msg;
    }
}
