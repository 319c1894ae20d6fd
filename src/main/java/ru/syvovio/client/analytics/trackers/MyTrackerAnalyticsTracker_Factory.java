/*
 * Supplies the tracker to the injection graph: create() wraps a Context provider, get() resolves
 * that provider at call time and passes the Context to newInstance(), and every call constructs a
 * separate tracker instance with no caching.
 */
package ru.syvovio.client.analytics.trackers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyTrackerAnalyticsTracker_Factory implements Factory<MyTrackerAnalyticsTracker> {
  private final Provider<Context> appContextProvider;

  private MyTrackerAnalyticsTracker_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public MyTrackerAnalyticsTracker get() {
    return newInstance(appContextProvider.get());
  }

  public static MyTrackerAnalyticsTracker_Factory create(Provider<Context> appContextProvider) {
    return new MyTrackerAnalyticsTracker_Factory(appContextProvider);
  }

  public static MyTrackerAnalyticsTracker newInstance(Context appContext) {
    return new MyTrackerAnalyticsTracker(appContext);
  }
}
