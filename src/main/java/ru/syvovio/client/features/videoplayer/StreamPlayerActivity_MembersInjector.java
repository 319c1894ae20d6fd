/*
 * Fills StreamPlayerActivity's single injected field. create wraps a provider of the analytics
 * router, and each injectMembers call takes one value from it and passes it to the static setter.
 * That setter assigns the activity field directly and can also be called on its own.
 */
package ru.syvovio.client.features.videoplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;

public final class StreamPlayerActivity_MembersInjector implements MembersInjector<StreamPlayerActivity> {
  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  public StreamPlayerActivity_MembersInjector(
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
  }

  public static MembersInjector<StreamPlayerActivity> create(
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    return new StreamPlayerActivity_MembersInjector(analyticsTrackerRouterProvider);
  }

  @Override
  public void injectMembers(StreamPlayerActivity instance) {
    injectAnalyticsTrackerRouter(instance, analyticsTrackerRouterProvider.get());
  }

  public static void injectAnalyticsTrackerRouter(StreamPlayerActivity instance,
      AnalyticsTrackerRouter analyticsTrackerRouter) {
    instance.analyticsTrackerRouter = analyticsTrackerRouter;
  }
}
