/*
 * Dagger factory that builds a YandexTracker from a Context supplied by an injected provider, the
 * same kind of dependency TrackerRouter_Factory also takes.
 */
package ru.syvovio.client.model.statistics.trackers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YandexTracker_Factory implements Factory<YandexTracker> {
  private final Provider<Context> appContextProvider;

  public YandexTracker_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public YandexTracker get() {
    // The Context is fetched on each call, and a new tracker is made every time.
    return newInstance(appContextProvider.get());
  }

  public static YandexTracker_Factory create(Provider<Context> appContextProvider) {
    return new YandexTracker_Factory(appContextProvider);
  }

  public static YandexTracker newInstance(Context appContext) {
    return new YandexTracker(appContext);
  }
}
