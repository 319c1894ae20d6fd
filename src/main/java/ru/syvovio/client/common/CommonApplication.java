/*
 * Abstract application base that, on creation, publishes itself as a static singleton, prepares
 * one reusable toast and a statistics object, and initialises the network facade from the
 * subclass's configuration.
 */
package ru.syvovio.client.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import ru.syvovio.client.common.network.ApiConfiguration;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.statistics.Statistics;
import ru.syvovio.client.common.statistics.impls.StatisticsImpl;

public abstract class CommonApplication extends Application {

    private static CommonApplication sInstance;

    private Toast mToast;
    private Statistics mStatistics;

    @SuppressLint("ShowToast")
    @Override
    public void onCreate() {
        super.onCreate();

        // Set first in onCreate so that getInst() is non-null for code that runs later, such as
        // the DbRequestCache constructor; before onCreate it returns null.
        sInstance = this;

        // The showToast methods all reuse this single toast, so a new message replaces the visible
        // text instead of queuing another toast.
        mToast = Toast.makeText(this, null, Toast.LENGTH_SHORT);
        mStatistics = new Statistics(this, obtainStatisticImpls());

        NtFacade.init(obtainApiConfiguration());
    }

    public static CommonApplication getInst() {
        return sInstance;
    }

    public void showToast(int res) {
        showToast(getString(res));
    }

    public void showToast(@Nullable String s) {
        if (s != null && !s.isEmpty()) {
            mToast.setText(s);
            mToast.show();
        }
    }

    public Statistics getStatistics() {
        return mStatistics;
    }

    @NonNull
    public abstract ApiConfiguration obtainApiConfiguration();
    @NonNull
    public abstract StatisticsImpl[] obtainStatisticImpls();
}
