/*
 * Builds PushDataProcessor objects from a Context provider and an AnalyticsTrackerRouter provider.
 * get draws fresh values from both providers on every call and passes them to newInstance. Each
 * get therefore yields a new processor unless the caller keeps it.
 */
package ru.syvovio.client.model.push;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;

public final class PushDataProcessor_Factory implements Factory<PushDataProcessor> {
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private PushDataProcessor_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    this.contextProvider = contextProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
  }

  @Override
  public PushDataProcessor get() {
    return newInstance(contextProvider.get(), analyticsTrackerRouterProvider.get());
  }

  public static PushDataProcessor_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    return new PushDataProcessor_Factory(contextProvider, analyticsTrackerRouterProvider);
  }

  /**
   * This is the direct construction path that get uses, and it lets code holding both dependencies
   * build a processor without providers.
   */
  public static PushDataProcessor newInstance(Context context,
      AnalyticsTrackerRouter analyticsTrackerRouter) {
    return new PushDataProcessor(context, analyticsTrackerRouter);
  }
}
