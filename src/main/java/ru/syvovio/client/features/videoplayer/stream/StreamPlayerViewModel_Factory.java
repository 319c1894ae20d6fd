/*
 * Supplies StreamPlayerViewModel instances to Dagger from a single FeatureFlagsService provider.
 * create wraps the provider, and get reads it once per call and passes the value through
 * newInstance to the view model's constructor.
 */
package ru.syvovio.client.features.videoplayer.stream;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.feature_flags.service.FeatureFlagsService;

public final class StreamPlayerViewModel_Factory implements Factory<StreamPlayerViewModel> {
  private final Provider<FeatureFlagsService> featureFlagsServiceProvider;

  private StreamPlayerViewModel_Factory(Provider<FeatureFlagsService> featureFlagsServiceProvider) {
    this.featureFlagsServiceProvider = featureFlagsServiceProvider;
  }

  /**
   * Returns a new view model on every call. Whether the FeatureFlagsService is shared between view
   * models depends on how its provider is bound.
   */
  @Override
  public StreamPlayerViewModel get() {
    return newInstance(featureFlagsServiceProvider.get());
  }

  public static StreamPlayerViewModel_Factory create(
      Provider<FeatureFlagsService> featureFlagsServiceProvider) {
    return new StreamPlayerViewModel_Factory(featureFlagsServiceProvider);
  }

  public static StreamPlayerViewModel newInstance(FeatureFlagsService featureFlagsService) {
    return new StreamPlayerViewModel(featureFlagsService);
  }
}
