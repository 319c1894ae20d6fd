/*
 * Supplies NtvVideoAnalyticsTracker instances to Dagger from a coroutine-scope provider and a
 * DeviceUtils provider held by the factory. get pulls one value from each provider and routes them
 * through newInstance, which calls the tracker's constructor.
 */
package ru.syvovio.client.features.videoplayer.statistics;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.utils.DeviceUtils;

public final class NtvVideoAnalyticsTracker_Factory implements Factory<NtvVideoAnalyticsTracker> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<DeviceUtils> deviceUtilsProvider;

  private NtvVideoAnalyticsTracker_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DeviceUtils> deviceUtilsProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
  }

  /**
   * Each call yields a new tracker object. Any sharing of the scope or the DeviceUtils across
   * trackers comes from how those providers are bound.
   */
  @Override
  public NtvVideoAnalyticsTracker get() {
    return newInstance(coroutineScopeProvider.get(), deviceUtilsProvider.get());
  }

  public static NtvVideoAnalyticsTracker_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider, Provider<DeviceUtils> deviceUtilsProvider) {
    return new NtvVideoAnalyticsTracker_Factory(coroutineScopeProvider, deviceUtilsProvider);
  }

  public static NtvVideoAnalyticsTracker newInstance(CoroutineScope coroutineScope,
      DeviceUtils deviceUtils) {
    return new NtvVideoAnalyticsTracker(coroutineScope, deviceUtils);
  }
}
