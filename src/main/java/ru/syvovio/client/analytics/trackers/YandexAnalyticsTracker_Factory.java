/*
 * Creates the tracker on demand: the instance method get() resolves the application Context from
 * its provider and hands it to the static newInstance(), which other code may call directly; no
 * instance is reused between calls.
 */
package ru.syvovio.client.analytics.trackers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YandexAnalyticsTracker_Factory implements Factory<YandexAnalyticsTracker> {
  private final Provider<Context> appContextProvider;

  private YandexAnalyticsTracker_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public YandexAnalyticsTracker get() {
    return newInstance(appContextProvider.get());
  }

  public static YandexAnalyticsTracker_Factory create(Provider<Context> appContextProvider) {
    return new YandexAnalyticsTracker_Factory(appContextProvider);
  }

  public static YandexAnalyticsTracker newInstance(Context appContext) {
    return new YandexAnalyticsTracker(appContext);
  }
}
