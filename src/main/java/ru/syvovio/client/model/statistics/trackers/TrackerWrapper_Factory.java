/*
 * Dagger factory that builds a TrackerWrapper around a TrackerRouter pulled from an injected
 * provider; HeartbeatHelper_Factory consumes the result.
 */
package ru.syvovio.client.model.statistics.trackers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackerWrapper_Factory implements Factory<TrackerWrapper> {
  private final Provider<TrackerRouter> trackerRouterProvider;

  public TrackerWrapper_Factory(Provider<TrackerRouter> trackerRouterProvider) {
    this.trackerRouterProvider = trackerRouterProvider;
  }

  @Override
  public TrackerWrapper get() {
    // The router is requested anew on each get, and a new wrapper is constructed around it.
    return newInstance(trackerRouterProvider.get());
  }

  public static TrackerWrapper_Factory create(Provider<TrackerRouter> trackerRouterProvider) {
    return new TrackerWrapper_Factory(trackerRouterProvider);
  }

  public static TrackerWrapper newInstance(TrackerRouter trackerRouter) {
    return new TrackerWrapper(trackerRouter);
  }
}
