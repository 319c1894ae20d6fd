/*
 * Builds the tracker for dependency injection: get() pulls an application Context from the stored
 * provider each time it is called, while the static newInstance() takes a Context directly. Every
 * call returns a new tracker, since nothing is cached here.
 */
package ru.syvovio.client.analytics.trackers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseAnalyticsTracker_Factory implements Factory<FirebaseAnalyticsTracker> {
  private final Provider<Context> appContextProvider;

  private FirebaseAnalyticsTracker_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    return newInstance(appContextProvider.get());
  }

  public static FirebaseAnalyticsTracker_Factory create(Provider<Context> appContextProvider) {
    return new FirebaseAnalyticsTracker_Factory(appContextProvider);
  }

  public static FirebaseAnalyticsTracker newInstance(Context appContext) {
    return new FirebaseAnalyticsTracker(appContext);
  }
}
