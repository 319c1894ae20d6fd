/*
 * Builds VodPlayerViewModel instances from one FeatureFlagsService. get() reads the provider once
 * and passes the value to newInstance, which calls the constructor.
 */
package ru.syvovio.client.features.videoplayer.vod;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.feature_flags.service.FeatureFlagsService;

public final class VodPlayerViewModel_Factory implements Factory<VodPlayerViewModel> {
  /**
   * The only dependency, queried again on each get() call.
   */
  private final Provider<FeatureFlagsService> featureFlagsServiceProvider;

  private VodPlayerViewModel_Factory(
      Provider<FeatureFlagsService> featureFlagsServiceProvider) {
    this.featureFlagsServiceProvider = featureFlagsServiceProvider;
  }

  @Override
  public VodPlayerViewModel get() {
    // Each call yields a new view model because newInstance uses new.
    return newInstance(featureFlagsServiceProvider.get());
  }

  public static VodPlayerViewModel_Factory create(
      Provider<FeatureFlagsService> featureFlagsServiceProvider) {
    return new VodPlayerViewModel_Factory(featureFlagsServiceProvider);
  }

  /**
   * Passes the service through with no check, so a null argument reaches the constructor
   * unchanged.
   */
  public static VodPlayerViewModel newInstance(FeatureFlagsService featureFlagsService) {
    return new VodPlayerViewModel(featureFlagsService);
  }
}
