/*
 * Builds IntentHelper for Dagger from two providers. create stores a Context provider and an
 * AnalyticsTrackerRouter provider; each get resolves both, Context first, and passes them to
 * newInstance, which calls the IntentHelper constructor. Nothing is cached here, so whether
 * repeated get calls share a Context or a router depends on the providers passed in.
 */
package ru.syvovio.client.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;

public final class IntentHelper_Factory implements Factory<IntentHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private IntentHelper_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    this.contextProvider = contextProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
  }

  @Override
  public IntentHelper get() {
    return newInstance(contextProvider.get(), analyticsTrackerRouterProvider.get());
  }

  public static IntentHelper_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    return new IntentHelper_Factory(contextProvider, analyticsTrackerRouterProvider);
  }

  public static IntentHelper newInstance(Context context,
      AnalyticsTrackerRouter analyticsTrackerRouter) {
    return new IntentHelper(context, analyticsTrackerRouter);
  }
}
